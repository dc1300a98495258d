/*
 * Pairs a room id with a user id, parcelled as a long and then a string, and read back in the same
 * order.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class SimpleRoom(
    var roomId: Long,
    var userId: String,
) : Parcelable {

    /**
     * Two values are equal only when both roomId and userId match. Anything that is not a
     * SimpleRoom, including null, is unequal.
     */
    override fun equals(other: Any?): Boolean {
        val room = other as? SimpleRoom
        if (room == null) {
            return false
        } else {
            return roomId == room.roomId && userId == room.userId
        }

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(roomId)
        parcel.writeString(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SimpleRoom> {
            override fun createFromParcel(parcel: Parcel): SimpleRoom {
                return SimpleRoom(
                    parcel.readLong(),
                    parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<SimpleRoom?> {
                return arrayOfNulls(size)
            }
        }
    }

}
