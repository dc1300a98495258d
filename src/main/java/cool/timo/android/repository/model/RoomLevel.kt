/*
 * Holds one room level's display data and makes it Parcelable by writing its seven fields in a
 * fixed order and reading them back in the same order, with the boolean carried as an int.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class RoomLevel(
    var levelId: Int,
    var color: String?,
    var icon: String?,
    var bgIcon: String?,
    var levelName: String?,
    var sort: Int=0,
    var isUnlimited: Boolean = false
): Parcelable {
    companion object CREATOR : Parcelable.Creator<RoomLevel> {
        override fun createFromParcel(parcel: Parcel): RoomLevel {
            // Each read must match writeToParcel field for field, or later values shift into the
            // wrong fields; any nonzero final int restores isUnlimited as true.
            return RoomLevel(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<RoomLevel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(levelId)
            writeString(color)
            writeString(icon)
            writeString(bgIcon)
            writeString(levelName)
            writeInt(sort)
            // Stored as 1 or 0, which createFromParcel turns back into a boolean with readInt() !=
            // 0.
            writeInt(if (isUnlimited) 1 else 0)
        }
    }
}
