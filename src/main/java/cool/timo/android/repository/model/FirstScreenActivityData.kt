/*
 * Carries one first-screen activity entry through a Parcel so it can be passed between Android
 * components. A Parcel stores values by position only, with no field names. So writeToParcel and
 * CREATOR.createFromParcel must handle the six fields in exactly the same order: id, no, login,
 * title, bgurl, action. Any change to one side must be mirrored on the other.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class FirstScreenActivityData(
    var id: String?,
    var no: String?,
    var login: Boolean?,
    var title: String?,
    var bgurl: String?,
    var action: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(no)
        // Presence flag, then the value as 0/1
        val login = login
        if (login == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (login) 1 else 0)
        }
        parcel.writeString(title)
        parcel.writeString(bgurl)
        parcel.writeString(action)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FirstScreenActivityData> {
        override fun createFromParcel(parcel: Parcel): FirstScreenActivityData {
            // Kotlin evaluates constructor arguments left to right, so each read lines up with the
            // matching write. A login of true was written as 1, 1 and reads back true. A null
            // login was written as a single 0, so the second readInt is skipped.
            return FirstScreenActivityData(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FirstScreenActivityData?> {
            return arrayOfNulls(size)
        }
    }
}
