/*
 * Holds one image url that travels in a Parcel as a single string, next to two risk-level string
 * constants.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

const val RISK_LEVEL_PASS = "PASS"
const val RISK_LEVEL_REJECT = "REJECT"

data class ImageUpload(val url: String) : Parcelable {
    /**
     * The url is non-null, so a null string at this point in the parcel makes the !! throw a
     * NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageUpload> {
        override fun createFromParcel(parcel: Parcel): ImageUpload {
            return ImageUpload(parcel)
        }

        override fun newArray(size: Int): Array<ImageUpload?> {
            return arrayOfNulls(size)
        }
    }
}
