/*
 * Holds one page of room recommendations (the items, a next string and a hasNext flag) and sends
 * it through an Android Parcel. The Parcel constructor reads the fields in the order writeToParcel
 * writes them: the list, then next, then hasNext.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class RoomRecommendList(val list: List<RoomRecommend>?, val next: String?, val hasNext: Boolean = false) :
    Parcelable {
    constructor(parcel: Parcel) : this(
        // A leading 0 marks a null list; otherwise the size and the items follow
        if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
            ArrayList<RoomRecommend>(size).apply {
                repeat(size) { add(RoomRecommend.CREATOR.createFromParcel(parcel)) }
            }
        },
        parcel.readString(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val list = list
        if (list == null) {
            parcel.writeInt(0)
        } else {
            // A list of two items is written as 1, 2, item, item. An empty list writes 1 and 0, so
            // it reads back empty rather than null.
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (recommend in list) {
                recommend.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(next)
        // hasNext travels as an int, and any nonzero value reads back as true.
        parcel.writeInt(if (hasNext) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoomRecommendList> {
        override fun createFromParcel(parcel: Parcel): RoomRecommendList {
            return RoomRecommendList(parcel)
        }

        override fun newArray(size: Int): Array<RoomRecommendList?> {
            return arrayOfNulls(size)
        }
    }

}
