/*
 * Wraps a single long id so it can be sent in a Parcel.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class AlbumUpload(
        val id: Long
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This one long is the whole parcel form, and createFromParcel reads it back with
        // readLong.
        parcel.writeLong(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AlbumUpload> {
        override fun createFromParcel(parcel: Parcel): AlbumUpload {
            return AlbumUpload(
                    parcel.readLong())
        }

        override fun newArray(size: Int): Array<AlbumUpload?> {
            return arrayOfNulls(size)
        }
    }
}
