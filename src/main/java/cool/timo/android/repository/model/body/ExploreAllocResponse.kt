/*
 * Holds a card type, two optional suffixes and a list of path strings, and can be flattened into
 * and restored from an Android Parcel.
 */
package cool.timo.android.repository.model.body

import android.os.Parcel
import android.os.Parcelable

data class ExploreAllocResponse(
    val cardType: String,
    val suffix: String?,
    val coverSuffix: String?,
    val paths: List<String>
) : Parcelable {

    /**
     * The write order must match the read order in createFromParcel, with paths written last as a
     * string list.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardType)
        parcel.writeString(suffix)
        parcel.writeString(coverSuffix)
        parcel.writeStringList(paths)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExploreAllocResponse> {
        override fun createFromParcel(parcel: Parcel): ExploreAllocResponse {
            // Both !! checks hold for parcels made by writeToParcel, since cardType and paths are
            // non-null, and paths comes back as an ArrayList.
            return ExploreAllocResponse(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<ExploreAllocResponse?> {
            return arrayOfNulls(size)
        }
    }
}
