/*
 * Carries one flag through an Android Parcel as an int, so the constructor and writeToParcel must
 * agree on that single field.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class CheckDevice(val newDevice: Boolean) : Parcelable {
    /**
     * Any nonzero int reads back as true, though writeToParcel only ever writes 1 or 0.
     */
    constructor(parcel: Parcel) : this(parcel.readInt() != 0)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (newDevice) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CheckDevice> {
        override fun createFromParcel(parcel: Parcel): CheckDevice {
            return CheckDevice(parcel)
        }

        override fun newArray(size: Int): Array<CheckDevice?> {
            return arrayOfNulls(size)
        }
    }
}
