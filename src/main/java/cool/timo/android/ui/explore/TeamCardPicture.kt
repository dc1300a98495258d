/*
 * Holds one picture's path, size and URL, and moves it into and out of an Android Parcel. The
 * Parcel constructor reads the four fields in exactly the order writeToParcel writes them, so both
 * must change together.
 */
package cool.timo.android.ui.explore

import android.os.Parcel
import android.os.Parcelable

data class TeamCardPicture(
    val path: String?,
    val width: Int = 1,
    val height: Int = 0,
    val url: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()
    )

    /**
     * writeString accepts null, so path and url need no separate presence flag, unlike nullable
     * numbers.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TeamCardPicture> {
        override fun createFromParcel(parcel: Parcel): TeamCardPicture {
            return TeamCardPicture(parcel)
        }

        override fun newArray(size: Int): Array<TeamCardPicture?> {
            return arrayOfNulls(size)
        }
    }
}
