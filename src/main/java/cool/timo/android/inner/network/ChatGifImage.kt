/*
 * Lets an optional GifImageBean travel through a Parcel. writeToParcel writes a 0 or 1 flag before
 * the image. The Creator reads that flag first and rebuilds the image with GifImageBean.CREATOR
 * only when the flag is non-zero, so the write and read orders must match.
 */
package cool.timo.android.inner.network

import android.os.Parcel
import android.os.Parcelable

data class ChatGifImage(
    val image: GifImageBean?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (image == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            image.writeToParcel(parcel, flags)
        }
    }

    class Creator : Parcelable.Creator<ChatGifImage> {
        override fun createFromParcel(parcel: Parcel): ChatGifImage {
            return ChatGifImage(if (parcel.readInt() == 0) null else GifImageBean.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<ChatGifImage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ChatGifImage> = Creator()
    }
}
