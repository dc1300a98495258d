/*
 * Moves a room-change payload through a Parcel. The room id, target id and two strings are written
 * directly, while micInfo, userId and user each get a 0 or 1 flag first. createFromParcel must
 * read everything in exactly the write order.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class ChangeRoomData(
    val micInfo: MicInfo?,
    val roomId: Long,
    val userId: Long?,
    val user: SimpleUser? = null,
    val toast: String? = null,
    val targetId: Long = 0,
    val micSign: String?
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable objects are preceded by a presence flag
        val micInfo = this.micInfo
        if (micInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // This nested write relies on MicInfo's own format. Its CREATOR must consume exactly
            // what this writes, or every later field shifts.
            micInfo.writeToParcel(parcel, flags)
        }
        parcel.writeLong(roomId)
        val userId = this.userId
        if (userId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(userId)
        }
        val user = this.user
        if (user == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            user.writeToParcel(parcel, flags)
        }
        parcel.writeString(toast)
        parcel.writeLong(targetId)
        parcel.writeString(micSign)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChangeRoomData> {
        override fun createFromParcel(parcel: Parcel): ChangeRoomData {
            // Kotlin evaluates these arguments left to right, which keeps the reads in write
            // order. Example: a null userId writes only 0, so the reader sees 0, returns null and
            // reads no long.
            return ChangeRoomData(
                    if (parcel.readInt() == 0) null else MicInfo.CREATOR.createFromParcel(parcel),
                    parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else SimpleUser.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ChangeRoomData?> {
            return arrayOfNulls(size)
        }
    }
}
