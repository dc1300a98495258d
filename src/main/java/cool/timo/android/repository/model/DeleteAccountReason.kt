/*
 * Carries a deletion reason and cause, either of which may be null, through an Android Parcel.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

/**
 *
 * @desc : 删除帐号原因
 */
data class DeleteAccountReason(var reason: String?, var cause: String?) : Parcelable {
    companion object CREATOR : Parcelable.Creator<DeleteAccountReason> {
        override fun createFromParcel(parcel: Parcel): DeleteAccountReason {
            // Strings are read in the order writeToParcel writes them, reason first. Swapping the
            // order on either side alone would exchange the two values.
            return DeleteAccountReason(
                parcel.readString(), parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DeleteAccountReason?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(reason)
            writeString(cause)
        }
    }
}
