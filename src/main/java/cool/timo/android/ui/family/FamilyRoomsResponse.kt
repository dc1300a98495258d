/*
 * Holds two lists of recommended rooms with their counts and moves them across a Parcel. Both
 * counts are written first, then each list as a presence flag, an element count and its
 * RoomRecommend records, and createFromParcel reads them back in that same order.
 */
package cool.timo.android.ui.family

import android.os.Parcel
import android.os.Parcelable
import cool.timo.android.repository.model.RoomRecommend

data class FamilyRoomsResponse(
    val size: Int = 0,
    val familyRoomNum: Int = 0,
    val list: List<RoomRecommend>?,
    val familyRoomList: List<RoomRecommend>?,
) : Parcelable {
    /**
     * Sums the two count fields, not the list lengths; for example, size 3 and familyRoomNum 2
     * give 5.
     */
    val roomSize get(): Int = size + familyRoomNum

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(p0: Parcel, p1: Int) {
        p0.writeInt(size)
        p0.writeInt(familyRoomNum)
        if (list == null) {
            p0.writeInt(0)
        } else {
            p0.writeInt(1)
            // The element count tells the reader how many RoomRecommend records to read before the
            // next flag.
            p0.writeInt(list.size)
            list.forEach { roomRecommend ->
                roomRecommend.writeToParcel(p0, p1)
            }
        }
        if (familyRoomList == null) {
            p0.writeInt(0)
        } else {
            p0.writeInt(1)
            p0.writeInt(familyRoomList.size)
            familyRoomList.forEach { roomRecommend: RoomRecommend ->
                roomRecommend.writeToParcel(p0, p1)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<FamilyRoomsResponse> {
        override fun createFromParcel(p0: Parcel): FamilyRoomsResponse {
            val size = p0.readInt()
            val familyRoomNum = p0.readInt()
            val list = if (p0.readInt() == 0) null else ArrayList<RoomRecommend>().also {
                // repeat reads the count once before looping, so each pass reads exactly one
                // record from the Parcel.
                repeat(p0.readInt()) { idx ->
                    it.add(idx, RoomRecommend.CREATOR.createFromParcel(p0))
                }
            }
            val familyRoomList = if (p0.readInt() == 0) null else ArrayList<RoomRecommend>().also {
                repeat(p0.readInt()) { idx ->
                    it.add(idx, RoomRecommend.CREATOR.createFromParcel(p0))
                }
            }
            return FamilyRoomsResponse(size, familyRoomNum, list, familyRoomList)
        }

        override fun newArray(size: Int): Array<FamilyRoomsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
