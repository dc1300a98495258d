/*
 * Holds a room's mode, type, name and RoomLevel list and sends them through a Parcel. The three
 * strings go first, then the list as a presence flag, a size and each level. Reading reverses this
 * exactly, and each level is rebuilt with RoomLevel.CREATOR.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class RoomTemplate(val roomMode: String?, val roomType: String?, val roomName: String?, val levels: List<RoomLevel>?) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        // A leading 0 marks a null list; otherwise the size and the items follow
        if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
            ArrayList<RoomLevel>(size).apply {
                repeat(size) { add(RoomLevel.CREATOR.createFromParcel(parcel)) }
            }
        }
    )

    /**
     * The write order must match the Parcel constructor. Moving or adding a field on one side only
     * shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(roomMode)
        parcel.writeString(roomType)
        parcel.writeString(roomName)
        val levels = levels
        if (levels == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(levels.size)
            for (level in levels) {
                // Each level writes itself with the same flags, so RoomLevel's own write and read
                // orders must also agree.
                level.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoomTemplate> {
        override fun createFromParcel(parcel: Parcel): RoomTemplate {
            return RoomTemplate(parcel)
        }

        override fun newArray(size: Int): Array<RoomTemplate?> {
            return arrayOfNulls(size)
        }
    }
}
