/*
 * Carries two flags through a Parcel: whether the badge and whether the family name should be
 * refreshed.
 */
package cool.timo.android.ui.family

import android.os.Parcel
import android.os.Parcelable

data class UpdateFamilyState(val updateBadge: Boolean = false,
                             val updateFamilyName: Boolean = false
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readInt() != 0
    ) {
    }

    /**
     * Writes each flag as 1 or 0 in a fixed order. The Parcel constructor reads them back in that
     * same order and treats any non-zero int as true.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (updateBadge) 1 else 0)
        parcel.writeInt(if (updateFamilyName) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpdateFamilyState> {
        override fun createFromParcel(parcel: Parcel): UpdateFamilyState {
            return UpdateFamilyState(parcel)
        }

        override fun newArray(size: Int): Array<UpdateFamilyState?> {
            return arrayOfNulls(size)
        }
    }

}
