/*
 * Request data naming a moment type, two file suffixes and a size. It is written to and read from
 * a Parcel in declaration order.
 */
package cool.timo.android.repository.model.body

import android.os.Parcel
import android.os.Parcelable

data class AllocBody(
    val momentType: String, val suffix: String?, val coverSuffix: String?,
    val size: Int
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(momentType)
        parcel.writeString(suffix)
        parcel.writeString(coverSuffix)
        parcel.writeInt(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AllocBody> {
        override fun createFromParcel(parcel: Parcel): AllocBody {
            // momentType is non-null, so the first read is asserted with !!. A null string at that
            // position throws instead of building the object.
            return AllocBody(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<AllocBody?> {
            return arrayOfNulls(size)
        }
    }
}
