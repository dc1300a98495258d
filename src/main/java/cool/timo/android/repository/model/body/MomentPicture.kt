/*
 * Describes one picture by path, size and url, parcelled as two strings around two ints in a fixed
 * order.
 */
package cool.timo.android.repository.model.body

import android.os.Parcel
import android.os.Parcelable

data class MomentPicture(
        val path: String?,
        val width: Int = 1,
        val height: Int = 0,
        val url: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MomentPicture> {
        override fun createFromParcel(parcel: Parcel): MomentPicture {
            // The parcel always supplies width and height, so the defaults of 1 and 0 apply only
            // when the class is built directly, not on restore.
            return MomentPicture(
                    path = parcel.readString(),
                    width = parcel.readInt(),
                    height = parcel.readInt(),
                    url = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MomentPicture?> {
            return arrayOfNulls(size)
        }
    }
}
