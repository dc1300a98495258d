/*
 * Wraps an optional list of TeamCardPicture for Parcel transfer. It writes a presence flag, then
 * the count, then each picture through TeamCardPicture's own writer. The constructor reads the
 * same sequence back with TeamCardPicture.CREATOR, so the two layouts must stay in step.
 */
package cool.timo.android.ui.explore

import android.os.Parcel
import android.os.Parcelable

data class TeamCardPictures(
    val pics: List<TeamCardPicture>?
) : Parcelable {
    // A leading 0 marks a null list; otherwise the size and the pictures follow.
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            val size = parcel.readInt()
            // The count comes from the parcel: flag 1 then 3 means three pictures are read in
            // turn. An empty list is written as 1, 0 and comes back as an empty list, not null.
            val list = ArrayList<TeamCardPicture>(size)
            repeat(size) {
                list.add(TeamCardPicture.CREATOR.createFromParcel(parcel))
            }
            list
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (pics == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(pics.size)
            for (picture in pics) {
                picture.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TeamCardPictures> {
        override fun createFromParcel(parcel: Parcel): TeamCardPictures {
            return TeamCardPictures(parcel)
        }

        override fun newArray(size: Int): Array<TeamCardPictures?> {
            return arrayOfNulls(size)
        }
    }
}
