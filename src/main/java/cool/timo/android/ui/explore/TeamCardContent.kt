/*
 * Parcels a team card's optional text and pictures by handing each part to its own writeToParcel
 * and CREATOR. A presence flag comes before each part so either one may be null.
 */
package cool.timo.android.ui.explore

import android.os.Parcel
import android.os.Parcelable

data class TeamCardContent(
    val text: TeamCardText?,
    val images: TeamCardPictures?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The text flag and body are written before the images, and createFromParcel reads them in
        // that order. For example, null text with pictures present writes 0, then 1, then the
        // pictures' own fields.
        if (text == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            text.writeToParcel(parcel, flags)
        }
        if (images == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            images.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TeamCardContent> {
            override fun createFromParcel(parcel: Parcel): TeamCardContent {
                return TeamCardContent(
                    parcel.readInt().run { if (this == 0) null else TeamCardText.CREATOR.createFromParcel(parcel) },
                    parcel.readInt().run { if (this != 0) TeamCardPictures.CREATOR.createFromParcel(parcel) else null })
            }

            override fun newArray(size: Int): Array<TeamCardContent?> = arrayOfNulls(size)
        }
    }
}
