/*
 * Pairs optional chat and game templates for a Parcel, with each one preceded by an int flag of 0
 * for null or 1 for present, and chat always before game.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class CreateRoomTemplate(
    val chat: RoomModeTemplate?,
    val game: RoomModeTemplate?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt().let {
            // Only a nonzero flag reads a template; on 0 nothing more is consumed, so the game
            // flag is read next.
            if (it == 0) null else {
                RoomModeTemplate.CREATOR.createFromParcel(parcel)
            }
        },
        parcel.readInt().let {
            if (it == 0) null else {
                RoomModeTemplate.CREATOR.createFromParcel(parcel)
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // With chat null and game set, the parcel holds 0, then 1, then the game's own fields.
        if (chat == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            chat.writeToParcel(parcel, flags)
        }
        if (game == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            game.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreateRoomTemplate> {
        override fun createFromParcel(parcel: Parcel): CreateRoomTemplate {
            return CreateRoomTemplate(parcel)
        }

        override fun newArray(size: Int): Array<CreateRoomTemplate?> {
            return arrayOfNulls(size)
        }
    }
}
