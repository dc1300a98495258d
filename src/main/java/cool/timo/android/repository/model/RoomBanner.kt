/*
 * Holds one room banner's five nullable text fields and flattens them to and from a Parcel.
 * writeToParcel writes them in declaration order and CREATOR reads them back in that same order,
 * so changing one side alone would put values in the wrong fields.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 房间横幅数据类
 */
data class RoomBanner(
    var key: String?,
    var name: String?,
    var title: String?,
    var bgurl: String?,
    var action: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * RoomBannerResponse calls this directly for each list element and writes no per-item null
     * marker first.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(name)
        parcel.writeString(title)
        parcel.writeString(bgurl)
        parcel.writeString(action)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RoomBanner> {
            override fun createFromParcel(parcel: Parcel): RoomBanner {
                return RoomBanner(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<RoomBanner?> {
                return arrayOfNulls(size)
            }
        }
    }
}
