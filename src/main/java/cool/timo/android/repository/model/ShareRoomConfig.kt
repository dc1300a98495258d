/*
 * Holds the share settings for a room and decides whether a share entry should be shown, and
 * travels as a Parcelable. writeToParcel and createFromParcel follow the same field order.
 * allowShare and roomId carry a 0/1 presence marker before their value, while the strings are
 * written directly.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class ShareRoomConfig(
    var allowShare: Boolean?,
    var link: String?,
    var linkContent: String?,
    var roomId: Long?,
    var seq: String?,
    var roomName: String?,
    var roomMode: String?,
) : Parcelable {

    /**
     * Returns true only when allowShare is exactly true and both link and linkContent are
     * non-empty. A null allowShare counts as false, and allowShare true with link "" also gives
     * false.
     */
    fun isShowShareEntry(): Boolean = allowShare == true && !link.isNullOrEmpty() && !linkContent.isNullOrEmpty()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (allowShare == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The Boolean is stored as int 1 or 0 after the marker, which keeps three states:
            // marker 0 is null, marker 1 then 0 is false, and marker 1 then 1 is true.
            parcel.writeInt(if (allowShare!!) 1 else 0)
        }
        parcel.writeString(link)
        parcel.writeString(linkContent)
        if (roomId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(roomId!!)
        }
        parcel.writeString(seq)
        parcel.writeString(roomName)
        parcel.writeString(roomMode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ShareRoomConfig> {
            override fun createFromParcel(parcel: Parcel): ShareRoomConfig {
                return ShareRoomConfig(
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        // Any nonzero value reads back as true.
                        parcel.readInt() != 0
                    },
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readLong()
                    },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ShareRoomConfig?> {
                return arrayOfNulls(size)
            }
        }
    }

}
