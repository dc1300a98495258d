/*
 * Wraps an optional list of RoomFollowUser and parcels it as a presence flag, then a count and
 * each user in turn. createFromParcel reads the flag, sizes an ArrayList from the count and
 * rebuilds each user through RoomFollowUser.CREATOR, and leaves list null when the flag is 0.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class RoomFollowMessageData(
    val list: List<RoomFollowUser>?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // An empty list still writes flag 1 and count 0, so it comes back empty, not null.
        if (null == list) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    companion object CREATOR : Parcelable.Creator<RoomFollowMessageData> {

        override fun createFromParcel(parcel: Parcel): RoomFollowMessageData {
            val list: ArrayList<RoomFollowUser>? = if (parcel.readInt() != 0) {
                val length = parcel.readInt()
                val result = ArrayList<RoomFollowUser>(length)
                for (i in 0 until length) {
                    result.add(RoomFollowUser.CREATOR.createFromParcel(parcel))
                }
                result
            } else null

            return RoomFollowMessageData(list)
        }

        override fun newArray(size: Int): Array<RoomFollowMessageData?> = arrayOfNulls(size)
    }
}
