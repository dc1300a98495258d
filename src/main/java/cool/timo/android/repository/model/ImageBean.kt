/*
 * Carries an image url with optional width, height and byte size through an Android Parcel. The
 * secondary constructor must read what writeToParcel writes, in the same order: the url, then
 * width, height and size, each behind an int flag. A new field has to go into both at the same
 * position.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class ImageBean(
    var url: String?, val width: Int?,
    val height: Int?,
    val size: Long?
) : Parcelable {
    // Each nullable number is preceded by a 0/1 presence flag
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() != 0) parcel.readLong() else null
    ) {
    }

    /**
     * Example: width 640, height null and size 2048 write 1, 640, 0, 1, 2048 after the url. A null
     * url is written as a null string and reads back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        val width = this.width
        if (width == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(width)
        }
        val height = this.height
        if (height == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(height)
        }
        val size = this.size
        if (size == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageBean> {
        override fun createFromParcel(parcel: Parcel): ImageBean {
            return ImageBean(parcel)
        }

        override fun newArray(size: Int): Array<ImageBean?> {
            return arrayOfNulls(size)
        }
    }

}
