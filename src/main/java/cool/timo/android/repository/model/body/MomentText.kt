/*
 * Wraps one nullable text string and parcels it as a single string, so a null text comes back as
 * null.
 */
package cool.timo.android.repository.model.body

import android.os.Parcel
import android.os.Parcelable

data class MomentText(
    val text: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up CREATOR to rebuild Parcelable objects, and createFromParcel here just hands
     * the Parcel to the secondary constructor.
     */
    companion object CREATOR : Parcelable.Creator<MomentText> {
        override fun createFromParcel(parcel: Parcel): MomentText {
            return MomentText(parcel)
        }

        override fun newArray(size: Int): Array<MomentText?> {
            return arrayOfNulls(size)
        }
    }
}
