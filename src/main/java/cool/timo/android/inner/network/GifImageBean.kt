/*
 * Carries one GIF rendition's url, width, height and size, all kept as nullable strings, and
 * writes them to a Parcel and rebuilds them from it.
 */
package cool.timo.android.inner.network

import android.os.Parcel
import android.os.Parcelable

data class GifImageBean(val url: String?, val width: String?, val height: String?, val size: String?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order url, width, height, size must match the read order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(width)
        dest.writeString(height)
        dest.writeString(size)
    }

    companion object CREATOR : Parcelable.Creator<GifImageBean> {
        override fun createFromParcel(parcel: Parcel): GifImageBean {
            return GifImageBean(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<GifImageBean?> {
            return arrayOfNulls(size)
        }
    }
}
