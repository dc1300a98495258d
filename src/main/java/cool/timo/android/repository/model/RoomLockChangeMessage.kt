/*
 * Carries a room id and its encryption state and makes them Parcelable, writing each nullable
 * field as a presence flag followed by its value only when the flag is 1, so null survives the
 * round trip.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 房间加密状态消息体
 */
data class RoomLockChangeMessage(
    var roomId: Long?,
    var encryptionState: Int?
): Parcelable {
    companion object CREATOR : Parcelable.Creator<RoomLockChangeMessage> {
        override fun createFromParcel(parcel: Parcel): RoomLockChangeMessage {
            // A 0 flag means null was written with no value after it, so nothing more is read for
            // this field.
            val roomId = if (parcel.readInt() == 0) {
                null
            } else parcel.readLong()

            val encryptionState = if (parcel.readInt() == 0) {
                null
            } else parcel.readInt()

            return RoomLockChangeMessage(roomId, encryptionState)
        }

        override fun newArray(size: Int): Array<RoomLockChangeMessage?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Example: roomId null and encryptionState 2 write 0, 1, 2; reading sees flag 0 and skips
        // the Long, then flag 1 and the int 2.
        if (roomId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(roomId!!)
        }

        if (encryptionState == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(encryptionState!!)
        }
    }
}
