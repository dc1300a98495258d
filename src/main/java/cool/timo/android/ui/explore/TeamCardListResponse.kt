/*
 * Represents one page of team cards with a next-page flag. It is parcelled as firstUserId,
 * hasNext, list and page, in that order, and the constructor reads the same order.
 */
package cool.timo.android.ui.explore

import android.os.Parcel
import android.os.Parcelable

data class TeamCardListResponse(
    val firstUserId: String?,
    val hasNext: Boolean?,
    val list: MutableList<TeamCardData?>?,
    val page: Int = 0
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TeamCardListResponse?> {
            override fun createFromParcel(parcel: Parcel): TeamCardListResponse? {
                return TeamCardListResponse(parcel)
            }

            override fun newArray(size: Int): Array<TeamCardListResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * hasNext uses two ints, a presence flag and then 1 or 0, so true arrives as 1,1 and null as a
     * single 0. The list reads a presence flag, a count, and then that many cards.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else ArrayList<TeamCardData?>().apply {
            repeat(parcel.readInt()) {
                add(TeamCardData.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt(),
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstUserId)
        if (hasNext == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (hasNext) 1 else 0)
        }
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count tells the reader how many nested cards to decode, since each card writes
            // its fields inline with no delimiter.
            parcel.writeInt(list.size)
            list.forEach { item ->
                item!!.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(page)
    }
}
