/*
 * Pairs a video's album entry with the album entry of a frame taken from that video, and makes the
 * pair Parcelable. Both entries are written to a Parcel in a fixed order and rebuilt in that same
 * order by CREATOR.
 */
package cool.timo.android.inner.utils.pickImage

import android.os.Parcel
import android.os.Parcelable

import cool.timo.android.inner.view.album.entity.AlbumPhoto

/**
 * 视频信息和截帧信息
 */
data class PickedVideo(

    /** 视频本身的信息 */
    var videoInfo: AlbumPhoto,

    /** 视频截帧的信息 */
    var videoCoverInfo: AlbumPhoto

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order here must match the read order in createFromParcel, because the two
        // values are read back by position.
        parcel.writeParcelable(videoInfo, flags)
        parcel.writeParcelable(videoCoverInfo, flags)
    }

    companion object CREATOR : Parcelable.Creator<PickedVideo> {
        /**
         * Each read uses this class's loader, and the !! makes unparcelling throw if either read
         * returns null.
         */
        override fun createFromParcel(parcel: Parcel) = PickedVideo(
            parcel.readParcelable(PickedVideo::class.java.classLoader)!!,
            parcel.readParcelable(PickedVideo::class.java.classLoader)!!
        )

        override fun newArray(size: Int): Array<PickedVideo?> = arrayOfNulls(size)
    }

}
