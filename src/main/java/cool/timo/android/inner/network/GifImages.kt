/*
 * Wraps an optional fixed-width GIF rendition for parcelling, writing a 0 or 1 presence flag
 * before the nested GifImageBean's own fields.
 */
package cool.timo.android.inner.network

import android.os.Parcel
import android.os.Parcelable

data class GifImages(val fixed_width: GifImageBean?):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag lets createFromParcel know whether to read any bean fields at all when the
        // rendition was null.
        if (fixed_width == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            fixed_width.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<GifImages> {
        override fun createFromParcel(parcel: Parcel): GifImages {
            // A leading 0 marks a missing fixed_width
            return GifImages(if (parcel.readInt() == 0) null else GifImageBean.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<GifImages?> {
            return arrayOfNulls(size)
        }
    }
}
