/*
 * Holds a ban's audit message, end time and type, picks the ban notice for an API result code, and
 * passes through an Android Parcel between components.
 */
package cool.timo.android.inner.network

import android.os.Parcel
import android.os.Parcelable
import cool.timo.android.R
import cool.timo.android.inner.utils.getString

data class ForbidData(
        val auditMsg: String?,
        val forbidEndTime: String?,
        val type: String?
        ) : Parcelable {
    fun getTipMsg(code: Int): String {
        // Codes other than the forbid codes below fall back to the account-ban notice, the same as
        // FORBID_LOGIN.
        val id = if (code == ApiResultCode.FORBID_LOGIN) {
            R.string.ban_account_desc
        } else if (code == ApiResultCode.FORBID_CREATE_ROOM || code == ApiResultCode.FORBID_IN_ROOM) {
            R.string.ban_join_and_create_room_desc
        } else if (code == ApiResultCode.FORBID_CHAT) {
            R.string.ban_chat_desc
        } else {
            R.string.ban_account_desc
        }
        // The audit message and then the end time are passed as arguments after the resource id.
        return getString(id, auditMsg, forbidEndTime)
    }

    fun isEmpty(): Boolean {
        // True when any one field is null or empty, not only when all three are.
        return auditMsg.isNullOrEmpty() || forbidEndTime.isNullOrEmpty() || type.isNullOrEmpty()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel, or every field shifts.
     */
    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeString(auditMsg)
        parcel.writeString(forbidEndTime)
        parcel.writeString(type)
    }

    companion object CREATOR : Parcelable.Creator<ForbidData> {
        override fun createFromParcel(parcel: Parcel): ForbidData {
            return ForbidData(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<ForbidData?> {
            return arrayOfNulls(size)
        }
    }
}
