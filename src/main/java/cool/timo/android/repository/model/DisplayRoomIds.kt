/*
 * Passes a list of room ids through an Android Parcel as a count followed by that many longs.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

/**
 *
 * @desc : 房间队列
 */
data class DisplayRoomIds(var showRoomIds: List<Long>) : Parcelable {
    companion object CREATOR : Parcelable.Creator<DisplayRoomIds> {
        override fun createFromParcel(parcel: Parcel): DisplayRoomIds {
            // The count is read first and drives the loop, so for [5, 9] the parcel holds 2, 5, 9.
            // A negative count from a malformed parcel makes the ArrayList constructor throw.
            val size = parcel.readInt()
            val list = ArrayList<Long>(size)
            for (i in 0 until size) {
                list.add(parcel.readLong())
            }
            return DisplayRoomIds(list)
        }

        override fun newArray(size: Int): Array<DisplayRoomIds?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(showRoomIds.size)
            showRoomIds.forEach {
                parcel.writeLong(it)
            }
        }
    }
}
