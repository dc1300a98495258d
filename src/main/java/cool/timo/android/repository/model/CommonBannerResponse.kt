/*
 * Carries an optional list of banners through a Parcel, keeping null apart from an empty list by a
 * presence flag written before the size.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class CommonBannerResponse(
    val rows: List<CommonBanner>?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt().let {
            // A 0 flag means rows was null; otherwise a size follows and then that many banners,
            // so a 1 followed by a 0 gives an empty list.
            if (it == 0) {
                null
            } else {
                val rows: MutableList<CommonBanner> = mutableListOf()
                repeat(parcel.readInt()) { _ ->
                    rows.add(CommonBanner.createFromParcel(parcel))
                }
                rows
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For two banners the parcel holds 1, then 2, then each banner's four strings.
        if (rows == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(rows.size)
            rows.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommonBannerResponse> {
        override fun createFromParcel(parcel: Parcel): CommonBannerResponse {
            return CommonBannerResponse(parcel)
        }

        override fun newArray(size: Int): Array<CommonBannerResponse?> {
            return arrayOfNulls(size)
        }
    }
}
