/*
 * Holds a room id, user, account id, sequence string and user id for passing through Android
 * parcels; writeToParcel and CREATOR use the same field order, which differs from the order in
 * SendAccountIdData.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class SendAccountIdMessage(
        var roomId: Long,
        var user: SimpleUser,
        var accountId: String,
        var seq: String,
        var userId: Long
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(roomId)
        user.writeToParcel(parcel, flags)
        parcel.writeString(accountId)
        parcel.writeString(seq)
        parcel.writeLong(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SendAccountIdMessage> {
        override fun createFromParcel(parcel: Parcel): SendAccountIdMessage {
            // Constructor arguments are evaluated left to right, so the reads consume the parcel
            // in write order; a null string at either readString position throws through !!.
            return SendAccountIdMessage(
                    parcel.readLong(),
                    SimpleUser.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<SendAccountIdMessage?> {
            return arrayOfNulls(size)
        }
    }
}
