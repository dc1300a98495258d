/*
 * Wraps an optional list of pictures and parcels it with the same layout as the notification list:
 * a 1/0 presence flag, the count, then each picture inline through MomentPicture's own write and
 * read.
 */
package cool.timo.android.repository.model.body

import android.os.Parcel
import android.os.Parcelable

data class MomentPictures(
        val pics: List<MomentPicture>?
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (pics != null) {
            parcel.writeInt(1)
            parcel.writeInt(pics.size)
            pics.forEach{
                it.writeToParcel(parcel, flags)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MomentPictures> {
        override fun createFromParcel(parcel: Parcel): MomentPictures {
            return MomentPictures(
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        val number = parcel.readInt()
                        ArrayList<MomentPicture>(number).apply {
                            repeat(number){
                                add(MomentPicture.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
            )
        }

        override fun newArray(size: Int): Array<MomentPictures?> {
            return arrayOfNulls(size)
        }
    }
}
