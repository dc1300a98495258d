/*
 * Carries a list of user ids through a Parcel by writing the count and then each id as a long, so
 * the creator rebuilds the list in the same order.
 */
package cool.timo.android.ui.explore

import android.os.Parcel
import android.os.Parcelable

data class DisplayCardIdsBody(val showUserIds: List<Long>) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so createFromParcel knows how many longs to read. An empty list
        // writes only 0 and comes back as an empty list.
        parcel.writeInt(showUserIds.size)
        showUserIds.forEach {
            parcel.writeLong(it)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DisplayCardIdsBody> {
            override fun createFromParcel(parcel: Parcel): DisplayCardIdsBody {
                val size = parcel.readInt()
                val list = mutableListOf<Long>()
                for (i in 0 until size)
                    list.add(parcel.readLong())
                return DisplayCardIdsBody(list)
            }

            override fun newArray(size: Int): Array<DisplayCardIdsBody?> {
                return arrayOfNulls(size)
            }

        }
    }
}
