/*
 * Carries a new inviteState for the card identified by teamCardId and makes it parcelable. The id
 * is preceded by a presence flag, while the string is written directly.
 */
package cool.timo.android.ui.explore

import android.os.Parcel
import android.os.Parcelable

data class TeamCardInviteChanged(
    val teamCardId: Long?,
    var inviteState: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TeamCardInviteChanged?> {
            override fun createFromParcel(parcel: Parcel): TeamCardInviteChanged? {
                return TeamCardInviteChanged(parcel)
            }

            override fun newArray(size: Int): Array<TeamCardInviteChanged?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads the flag, then the id only when the flag is nonzero, then inviteState, matching the
     * order used by writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (teamCardId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(teamCardId)
        }
        parcel.writeString(inviteState)
    }
}
