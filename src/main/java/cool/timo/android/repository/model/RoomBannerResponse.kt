/*
 * Carries a list of RoomBanner items and an optional current time, and flattens both to a Parcel.
 * Each nullable part is preceded by an Int flag, 0 for null and 1 for present. createFromParcel
 * reads the same flags in the same order to rebuild the list and the time.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class RoomBannerResponse(
    val datas: List<RoomBanner>?,
    val currentTime: Long?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (datas == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count tells the reader how many banners follow; for two banners the layout is 1,
            // 2, banner, banner.
            parcel.writeInt(datas.size)
            datas.forEach { it.writeToParcel(parcel, flags) }
        }
        if (currentTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(currentTime)
        }
    }

    companion object CREATOR : Parcelable.Creator<RoomBannerResponse> {
        override fun createFromParcel(parcel: Parcel): RoomBannerResponse {
            val datas = if (parcel.readInt() != 0) {
                val length = parcel.readInt()
                val result = ArrayList<RoomBanner>(length)
                for (i in 0 until length) { result.add(RoomBanner.CREATOR.createFromParcel(parcel)) }
                result
            } else null

            val time = if (parcel.readInt() != 0) parcel.readLong() else null

            return RoomBannerResponse(datas, time)
        }

        override fun newArray(size: Int): Array<RoomBannerResponse?> = arrayOfNulls(size)
    }
}
