/*
 * Wraps an optional list of SimpleRoom for parceling: null writes 0; otherwise it writes 1, the
 * count and each item's own data. createFromParcel reverses this with SimpleRoom.CREATOR, so null
 * and empty lists come back distinct.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class RoomInfoData(
    val list: List<SimpleRoom>?
):Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoomInfoData> = Creator()
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (list == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (item in list) item.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<RoomInfoData> {
        override fun createFromParcel(parcel: Parcel): RoomInfoData {
            // Worked example: two rooms were written as 1, 2, room A's data, room B's data, so
            // this reads the marker, then len = 2, then two items.
            val list = if (parcel.readInt() == 0) null else {
                val len = parcel.readInt()
                val rooms = ArrayList<SimpleRoom>(len)
                for (i in 0 until len) {
                    rooms.add(SimpleRoom.CREATOR.createFromParcel(parcel))
                }
                rooms
            }
            return RoomInfoData(list)
        }

        override fun newArray(size: Int): Array<RoomInfoData?> {
            return arrayOfNulls(size)
        }
    }
}
