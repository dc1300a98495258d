/*
 * Holds one nullable, mutable string and parcels it as a single string, so the value comes back
 * unchanged when rebuilt through CREATOR, including null.
 */
package cool.timo.android.repository.model.body

import android.os.Parcel
import android.os.Parcelable

data class RefreshIMSignResponse(
    var tis: String?
)	:	Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tis)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns a null-filled
     * array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<RefreshIMSignResponse> {
        override fun createFromParcel(parcel: Parcel): RefreshIMSignResponse {
            return RefreshIMSignResponse(parcel)
        }

        override fun newArray(size: Int): Array<RefreshIMSignResponse?> {
            return arrayOfNulls(size)
        }
    }
}
