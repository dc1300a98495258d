/*
 * A Parcelable with no state. writeToParcel writes a single int 1, and the Creator reads that int
 * before returning a new instance, so writing and reading advance the parcel by the same amount.
 */
package cool.timo.android.inner.network

import android.os.Parcel
import android.os.Parcelable

class EmptyData : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    class Creator : Parcelable.Creator<EmptyData> {
        override fun createFromParcel(parcel: Parcel): EmptyData {
            parcel.readInt()
            return EmptyData()
        }

        override fun newArray(size: Int): Array<EmptyData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<EmptyData> = Creator()
    }
}
