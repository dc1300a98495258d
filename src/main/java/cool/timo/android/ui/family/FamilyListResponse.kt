/*
 * Carries one page of family results through a Parcel: a batch cursor, an optional list of
 * FamilyInfo and the next index. Reading must follow the write order exactly, which is batchNo, a
 * presence flag, the size, the items, then nextIndex. Each item is written by
 * FamilyInfo.writeToParcel and read back by FamilyInfo.CREATOR, so this class depends on that
 * class's format.
 */
package cool.timo.android.ui.family

import android.os.Parcel
import android.os.Parcelable

data class FamilyListResponse(
    var batchNo: String?,
    var datas: List<FamilyInfo>?,
    var nextIndex: String?
) : Parcelable {
    /**
     * Example: a list of two items is read as string, 1, 2, item, item, string, while a null list
     * is read as string, 0, string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        // presence flag, then size, then the items without per-item flags
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            ArrayList<FamilyInfo>(size).apply {
                repeat(size) { add(FamilyInfo.CREATOR.createFromParcel(parcel)) }
            }
        },
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(batchNo)
        // The local copy lets the mutable property be smart-cast after the null check.
        val list = datas
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (info in list) {
                info.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(nextIndex)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FamilyListResponse> {
        override fun createFromParcel(parcel: Parcel): FamilyListResponse {
            return FamilyListResponse(parcel)
        }

        override fun newArray(size: Int): Array<FamilyListResponse?> {
            return arrayOfNulls(size)
        }
    }

}
