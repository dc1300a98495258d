/*
 * Moves a nullable list of FirstScreenActivityData through a Parcel. The writer emits a 0/1
 * presence int, then the count, then each element through FirstScreenActivityData.writeToParcel.
 * The CREATOR reads that same sequence back and hands each element to
 * FirstScreenActivityData.CREATOR. The element layout is therefore defined only in
 * FirstScreenActivityData.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class FirstScreenActivityResponse(val activeAdvList: List<FirstScreenActivityData>?) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence flag, then size and elements
        if (activeAdvList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(activeAdvList.size)
            for (data in activeAdvList) {
                data.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FirstScreenActivityResponse> {
        override fun createFromParcel(parcel: Parcel): FirstScreenActivityResponse {
            // Null and empty stay distinct on the wire. Null is the single int 0, while an empty
            // list is 1 then 0. A list of three entries is 1, 3 and then three element blocks.
            val list = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val items = ArrayList<FirstScreenActivityData>(size)
                repeat(size) {
                    items.add(FirstScreenActivityData.CREATOR.createFromParcel(parcel))
                }
                items
            }
            return FirstScreenActivityResponse(
                activeAdvList = list
            )
        }

        override fun newArray(size: Int): Array<FirstScreenActivityResponse?> {
            return arrayOfNulls(size)
        }
    }
}
