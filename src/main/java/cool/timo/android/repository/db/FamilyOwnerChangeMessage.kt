/*
 * Parcelable pair of users, each optional, written as a 1 or 0 presence flag followed by the
 * user's own parcel data when present.
 */
package cool.timo.android.repository.db

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import cool.timo.android.repository.model.SimpleUser

data class FamilyOwnerChangeMessage(
    var userInfo: SimpleUser?,
    var targetUserInfo: SimpleUser?,
) : Parcelable {
    /**
     * Arguments are evaluated left to right, so the first flag and user read fill userInfo and the
     * second fill targetUserInfo, matching writeToParcel.
     */
    @SuppressLint("ParcelClassLoader")
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else SimpleUser.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else SimpleUser.CREATOR.createFromParcel(parcel),
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Order here must mirror the parcel constructor; a missing flag would misalign every later
        // read.
        userInfo?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }
        targetUserInfo?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<FamilyOwnerChangeMessage> {
        override fun createFromParcel(parcel: Parcel): FamilyOwnerChangeMessage {
            return FamilyOwnerChangeMessage(parcel)
        }

        override fun newArray(size: Int): Array<FamilyOwnerChangeMessage?> {
            return arrayOfNulls(size)
        }
    }
}
