/*
 * Holds an optional room id and a password and moves them through a Parcel, the room id first and
 * then the password as a string.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class LockRoomBody (
    var roomId: Long?,
    var password: String?
) : Parcelable {
    // The nullable room id is preceded by a 0/1 presence flag
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString()
    ) {
    }

    /**
     * Example: roomId 42 with a null password writes 1, 42, then a null string. A null roomId
     * writes only 0 before the password, so the reader must check the flag before it calls
     * readLong.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val roomId = this.roomId
        if (roomId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(roomId)
        }
        parcel.writeString(password)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LockRoomBody> {
        override fun createFromParcel(parcel: Parcel): LockRoomBody {
            return LockRoomBody(parcel)
        }

        override fun newArray(size: Int): Array<LockRoomBody?> {
            return arrayOfNulls(size)
        }
    }


}
