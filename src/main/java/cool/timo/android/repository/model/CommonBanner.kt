/*
 * Holds a banner's id, name, image URL and action as nullable, mutable strings and moves them
 * through a Parcel.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class CommonBanner(
    var id: String?,
    var name: String?,
    var imageUrl: String?,
    var action: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Writes in the same order the Parcel constructor reads; swapping two lines would silently put
     * values in the wrong fields, since all four are strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(imageUrl)
        parcel.writeString(action)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommonBanner> {
        override fun createFromParcel(parcel: Parcel): CommonBanner {
            return CommonBanner(parcel)
        }

        override fun newArray(size: Int): Array<CommonBanner?> {
            return arrayOfNulls(size)
        }
    }
}
