/*
 * Wraps one optional text string so it can be passed in a Parcel. The string is written and read
 * as is, and writeString also carries null.
 */
package cool.timo.android.ui.explore

import android.os.Parcel
import android.os.Parcelable

data class TeamCardText(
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

    companion object CREATOR : Parcelable.Creator<TeamCardText> {
        override fun createFromParcel(parcel: Parcel): TeamCardText {
            return TeamCardText(parcel)
        }

        override fun newArray(size: Int): Array<TeamCardText?> {
            return arrayOfNulls(size)
        }
    }
}
