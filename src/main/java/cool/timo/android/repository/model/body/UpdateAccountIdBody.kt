/*
 * Holds two nullable strings, skillId and accountId, and implements Parcelable by writing both in
 * declaration order.
 */
package cool.timo.android.repository.model.body

import android.os.Parcel
import android.os.Parcelable

data class UpdateAccountIdBody (
    var skillId: String?,
    var accountId: String?
): Parcelable {
    /**
     * Must read skillId then accountId to match writeToParcel; reading them in the other order
     * would swap the two values on restore.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(skillId)
        parcel.writeString(accountId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR is the Parcelable entry point that rebuilds single instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<UpdateAccountIdBody> {
        override fun createFromParcel(parcel: Parcel): UpdateAccountIdBody {
            return UpdateAccountIdBody(parcel)
        }

        override fun newArray(size: Int): Array<UpdateAccountIdBody?> {
            return arrayOfNulls(size)
        }
    }
}
