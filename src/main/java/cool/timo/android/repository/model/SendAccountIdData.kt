/*
 * Carries a mic slot, room and user ids, an account id and a user through Android parcels.
 * writeToParcel appends the five values in a fixed order, and CREATOR reads them back in that same
 * order, so both must change together.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class SendAccountIdData(
        val micInfo: MicInfo,
        val roomId: Long,
        val userId: Long,
        val accountId: String,
        val user: SimpleUser
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nested objects are written inline with no length or type marker, so the reader must call
        // the matching CREATOR at exactly this position.
        micInfo.writeToParcel(parcel, flags)
        parcel.writeLong(roomId)
        parcel.writeLong(userId)
        parcel.writeString(accountId)
        user.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SendAccountIdData> {
        override fun createFromParcel(parcel: Parcel): SendAccountIdData {
            return SendAccountIdData(
                    MicInfo.CREATOR.createFromParcel(parcel),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    SimpleUser.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<SendAccountIdData?> {
            return arrayOfNulls(size)
        }
    }
}
