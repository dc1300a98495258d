/*
 * Pairs a drawable icon with a share target type and makes the pair Parcelable; the CREATOR
 * companion rebuilds it by reading the fields in the same order writeToParcel writes them.
 */
package cool.timo.android.ui.room.fragment

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes

class VoiceRoomShareChannel(
    @DrawableRes
    var iconResId: Int,
    var type: VoiceRoomShareType
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(iconResId)
            writeString(this@VoiceRoomShareChannel.type.name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VoiceRoomShareChannel> {
        override fun createFromParcel(parcel: Parcel): VoiceRoomShareChannel {
            // Reads the int icon first, then the enum name; valueOf throws for a name that matches
            // no constant, and the !! throws on a null string.
            return VoiceRoomShareChannel(
                parcel.readInt(),
                VoiceRoomShareType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<VoiceRoomShareChannel?> {
            return arrayOfNulls(size)
        }
    }
}
