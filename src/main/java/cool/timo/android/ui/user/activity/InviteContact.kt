/*
 * Lets a nullable name and phone pair be written to a Parcel and rebuilt from it, for example to
 * carry it in an Intent or Bundle.
 */
package cool.timo.android.ui.user.activity

import android.os.Parcel
import android.os.Parcelable

data class InviteContact(val name: String?, val phone: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(phone)
    }

    class Creator : Parcelable.Creator<InviteContact> {
        override fun createFromParcel(parcel: Parcel): InviteContact {
            // Reads both strings in the order writeToParcel wrote them, name then phone; changing
            // either side's order would swap the two fields.
            return InviteContact(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<InviteContact?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InviteContact> = Creator()
    }
}
