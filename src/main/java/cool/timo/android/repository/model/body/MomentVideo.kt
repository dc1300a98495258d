/*
 * Describes a video with cover and media locations, a size and a time, and parcels all seven
 * fields. The Parcel constructor reads four strings, two ints and a long in the same order that
 * writeToParcel writes them. Reordering either side without the other would shift every later
 * value.
 */
package cool.timo.android.repository.model.body

import android.os.Parcel
import android.os.Parcelable

data class MomentVideo(
    val cover: String?,
    val coverPath: String?,
    val path: String?,
    val url: String?,
    val width: Int = 1,
    val height: Int = 0,
    val time: Long = 0
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cover)
        parcel.writeString(coverPath)
        parcel.writeString(path)
        parcel.writeString(url)
        parcel.writeInt(width)
        parcel.writeInt(height)
        // Time is written last as a long, so the constructor's readLong must stay the final read.
        parcel.writeLong(time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MomentVideo> {
        override fun createFromParcel(parcel: Parcel): MomentVideo {
            return MomentVideo(parcel)
        }

        override fun newArray(size: Int): Array<MomentVideo?> {
            return arrayOfNulls(size)
        }
    }
}
