/*
 * Parcelable pair of a room id and a background string. The id is written behind a presence flag,
 * and the background is written as a plain string.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class UpdateRoomBackground(
    var roomId: Long?,
    var background: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (roomId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(roomId!!)
        }
        // background is non-null in its type, so the string written here is never null.
        parcel.writeString(background)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UpdateRoomBackground> {
            override fun createFromParcel(parcel: Parcel): UpdateRoomBackground {
                // The !! makes a null string at this position throw NullPointerException instead
                // of building the object.
                return UpdateRoomBackground(
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<UpdateRoomBackground?> {
                return arrayOfNulls(size)
            }
        }
    }
}
