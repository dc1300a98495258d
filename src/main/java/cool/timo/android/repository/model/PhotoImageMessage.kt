/*
 * Wraps one optional ImageBean for passing through an Android Parcel, using a leading 0/1 int to
 * record whether the image is present.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class PhotoImageMessage(val image: ImageBean?):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A 0 writes nothing more, while a 1 is followed by the ImageBean's own fields.
        // createFromParcel reads those fields only when the marker is nonzero.
        if (image==null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            image.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR: Parcelable.Creator<PhotoImageMessage>{
        override fun createFromParcel(source: Parcel): PhotoImageMessage =
            PhotoImageMessage(if (source.readInt()==0)
                        null
                    else ImageBean.CREATOR.createFromParcel(source)
            )

        override fun newArray(size: Int): Array<PhotoImageMessage?> {
            return arrayOfNulls(size)
        }

    }
}
