/*
 * Parcelable holder for a single Int, so it can be passed through Android Parcels such as Intent
 * extras or saved state.
 */
package cool.timo.android.inner.network

import android.os.Parcel
import android.os.Parcelable

data class YkabData(
    val ykab: Int
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<YkabData> {
        override fun createFromParcel(parcel: Parcel): YkabData {
            return YkabData(parcel)
        }

        override fun newArray(size: Int): Array<YkabData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the one Int that writeToParcel writes; if fields are added, reads and writes must stay
     * in the same order.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(ykab)
    }

}
