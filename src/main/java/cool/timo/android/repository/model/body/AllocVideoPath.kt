/*
 * Pairs a path with a cover path, both nullable. They are written to and read from a Parcel in the
 * same order.
 */
package cool.timo.android.repository.model.body

import android.os.Parcel
import android.os.Parcelable

data class AllocVideoPath(val path: String?, val coverPath: String?) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(coverPath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AllocVideoPath> {
        override fun createFromParcel(parcel: Parcel): AllocVideoPath {
            // No !! is needed here, because both reads may return null and the constructor accepts
            // it.
            return AllocVideoPath(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AllocVideoPath?> {
            return arrayOfNulls(size)
        }
    }
}
