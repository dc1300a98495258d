/*
 * Carries a room id, a user id and a voice token through a Parcel. Each nullable Long is written
 * as an int flag before its value, so null survives the round trip in both directions.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class VoiceRoomNewToken(
    var roomId: Long?,
    var userId: Long?,
    var voiceToken: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable longs are written as a presence flag followed by the value
        if (roomId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(roomId!!)
        }

        if (userId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(userId!!)
        }

        parcel.writeString(voiceToken)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VoiceRoomNewToken> {
        override fun createFromParcel(parcel: Parcel): VoiceRoomNewToken {
            // A flag of 0 restores null and any other flag reads the long. For example, a null
            // roomId writes only a 0, so the next int read is the flag for userId.
            return VoiceRoomNewToken(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<VoiceRoomNewToken?> {
            return arrayOfNulls(size)
        }
    }
}
