/*
 * Pairs a card type string with an optional TeamCardContent and moves both through a Parcel. The
 * type is written first, then a 1 or 0 flag, and only when the flag is 1 the content as written by
 * its own writeToParcel.
 */
package cool.timo.android.ui.explore

import android.os.Parcel
import android.os.Parcelable

data class TeamCardRequestBody(
    val cardType: String?,
    val content: TeamCardContent?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else TeamCardContent.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cardType)
        if (content == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            content.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<TeamCardRequestBody> {
        override fun createFromParcel(parcel: Parcel): TeamCardRequestBody {
            return TeamCardRequestBody(parcel)
        }

        override fun newArray(size: Int): Array<TeamCardRequestBody?> {
            return arrayOfNulls(size)
        }
    }
}
