/*
 * Holds the same type and suffixes as AllocBody plus a list of path strings. It is parcelled in
 * declaration order, with the list written last.
 */
package cool.timo.android.repository.model.body

import android.os.Parcel
import android.os.Parcelable

data class AllocResponse(
    val momentType: String,
    val suffix: String?,
    val coverSuffix: String?,
    val paths: List<String>
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(momentType)
        parcel.writeString(suffix)
        parcel.writeString(coverSuffix)
        parcel.writeStringList(paths)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AllocResponse> {
        override fun createFromParcel(parcel: Parcel): AllocResponse {
            return AllocResponse(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<AllocResponse?> {
            return arrayOfNulls(size)
        }
    }
}
