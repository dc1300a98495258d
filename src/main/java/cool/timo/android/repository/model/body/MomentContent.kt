/*
 * Bundles the optional text, pictures and video parts of a moment into one Parcel. For each part,
 * writeToParcel writes an int flag: 1 followed by the part's own fields through its writeToParcel
 * when present, or 0 alone when null. createFromParcel reads each flag and calls that part's
 * createFromParcel only when the flag is non-zero. Both sides use the order text, images, video,
 * and any mismatch shifts every later read.
 */
package cool.timo.android.repository.model.body

import android.os.Parcel
import android.os.Parcelable

/**
 * Moment Content parts parcelable wrapper
 */

data class MomentContent(
    val text: MomentText? = null,
    val images: MomentPictures? = null,
    val video: MomentVideo? = null,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A content holding only video writes 0, 0, 1, then the video fields.
        if (text != null) {
            parcel.writeInt(1)
            text.writeToParcel(parcel, flags)
        } else
            parcel.writeInt(0)

        if (images != null) {
            parcel.writeInt(1)
            images.writeToParcel(parcel, flags)
        } else
            parcel.writeInt(0)

        if (video != null) {
            parcel.writeInt(1)
            video.writeToParcel(parcel, flags)
        } else
            parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MomentContent> {
        override fun createFromParcel(parcel: Parcel): MomentContent {
            return MomentContent(
                text = if (parcel.readInt() != 0) {
                    MomentText.createFromParcel(parcel)
                } else
                null,
                images = if (parcel.readInt() != 0) {
                    MomentPictures.createFromParcel(parcel)
                } else
                    null,
                video = if (parcel.readInt() != 0) {
                    MomentVideo.createFromParcel(parcel)
                } else
                    null,
            )
        }

        override fun newArray(size: Int): Array<MomentContent?> {
            return arrayOfNulls(size)
        }
    }
}
