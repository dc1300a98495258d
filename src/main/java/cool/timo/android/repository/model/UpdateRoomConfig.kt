/*
 * Parcelable pair of a room id and a notice. The id uses an int presence flag, and the nullable
 * notice is written and read directly.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class UpdateRoomConfig(
    var roomId: Long?,
    var notice: String?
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
        // notice may be null; Parcel.writeString records null and readString returns it, so no
        // extra flag is needed.
        parcel.writeString(notice)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UpdateRoomConfig> {
            override fun createFromParcel(parcel: Parcel): UpdateRoomConfig {
                return UpdateRoomConfig(
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<UpdateRoomConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
