/*
 * Carries a page of visitor results through a Parcel: optional counters, an optional list of
 * VisitorUserInfo, and a nextIndex string. Each nullable nested value is preceded by an int
 * presence flag, and the list also stores its size before its elements. The Parcel constructor
 * consumes the same sequence in the same order.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 访客list返回
 */
data class VisitorListResponse(
        val count: VisitorCount?,
        val datas: List<VisitorUserInfo>?,
        val nextIndex: String?
) : Parcelable {
    /**
     * Arguments are evaluated from left to right, so each flag is read just before its payload. A
     * flag of 0 leaves the field null without reading any further data for it.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else VisitorCount.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else ArrayList<VisitorUserInfo>().apply {
                // For example, a two-item list is written as 1, 2 and then the two entries, so
                // this loop runs twice.
                val size = parcel.readInt()
                for (i in 0 until size) {
                    add(VisitorUserInfo.CREATOR.createFromParcel(parcel))
                }
            },
            parcel.readString()) {
    }

    companion object CREATOR : Parcelable.Creator<VisitorListResponse> {
        override fun createFromParcel(parcel: Parcel): VisitorListResponse {
            return VisitorListResponse(parcel)
        }

        override fun newArray(size: Int): Array<VisitorListResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (count == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            count.writeToParcel(parcel, flags)
        }
        // A null list writes only 0, while an empty list writes 1 and then 0, so the two cases
        // stay distinct after a round trip.
        if (datas == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(datas.size)
            datas.forEach { userInfo ->
                userInfo.writeToParcel(parcel, flags)
            }
        }
        // Written last, after the list, to match the constructor's final readString.
        parcel.writeString(nextIndex)
    }
}
