/*
 * Carries the arguments for an audience screen of a room as a Parcelable, so they can travel
 * inside a Bundle or Intent. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so the two must always change together. Nullable Int and Boolean
 * fields are written as a presence flag followed by the value, and strings go through writeString,
 * which keeps null.
 */
package cool.timo.android.ui.room.fragment

import android.os.Parcel
import android.os.Parcelable

class AudienceFragmentParams(
    var roomId: Long,
    var isMaster: Boolean,
    var micIndex: Int?,
    var seq: String?,
    var roomName: String?,
    var roomMode: String?,
    var audienceCount: Int = 0,
    var isRoomOwnerAndPlayer: Boolean = false,
    var isFamilyRoom: Boolean = false,
    var roomRole: String?,
    var showCuteNameColor: Boolean? = false
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt() != 0,
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(roomId)
        parcel.writeInt(if (isMaster) 1 else 0)
        if (micIndex == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(micIndex!!)
        }
        parcel.writeString(seq)
        parcel.writeString(roomName)
        parcel.writeString(roomMode)
        parcel.writeInt(audienceCount)
        parcel.writeInt(if (isRoomOwnerAndPlayer) 1 else 0)
        parcel.writeInt(if (isFamilyRoom) 1 else 0)
        parcel.writeString(roomRole)
        // The presence flag lets the reader tell a null value apart from a false one.
        if (showCuteNameColor == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (showCuteNameColor!!) 1 else 0)
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AudienceFragmentParams> {
            override fun createFromParcel(parcel: Parcel): AudienceFragmentParams {
                return AudienceFragmentParams(parcel)
            }

            override fun newArray(size: Int): Array<AudienceFragmentParams?> {
                return arrayOfNulls(size)
            }
        }
    }
}
