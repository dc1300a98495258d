/*
 * Parcelable link data whose five fields go into the parcel in declaration order and come back
 * through the parcel constructor.
 */
package cool.timo.android.repository.db

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

data class LinkContent(
    val detail: String?,
    val img: String?,
    var linkType: Int = 0,
    val linkValue: String?,
    val title: String?,
) : Parcelable {
    /**
     * Reads must follow writeToParcel's order exactly: detail, img, linkType, linkValue, title;
     * readString returns null for a null written string, matching the nullable fields.
     */
    @SuppressLint("ParcelClassLoader")
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(detail)
        parcel.writeString(img)
        parcel.writeInt(linkType)
        parcel.writeString(linkValue)
        parcel.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<LinkContent> {
        override fun createFromParcel(parcel: Parcel): LinkContent {
            return LinkContent(parcel)
        }

        override fun newArray(size: Int): Array<LinkContent?> {
            return arrayOfNulls(size)
        }
    }
}
