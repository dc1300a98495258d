/*
 * Carries one medal through a Parcel. Because the id is nullable, it is written as an int flag, 1
 * followed by the long or just 0. The three strings follow in the order name, url, des, and the
 * constructor reads them back in that same order.
 */
package cool.timo.android.ui.family

import android.os.Parcel
import android.os.Parcelable

data class FamilyMedal(
    val medalId: Long?,
    val medalName: String?,
    val url: String?,
    val des: String?
) : Parcelable {
    /**
     * A flag of 0 means no long follows, so the id becomes null and the next read is medalName.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // presence flag before the nullable id
        if (medalId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(medalId)
        }
        parcel.writeString(medalName)
        parcel.writeString(url)
        parcel.writeString(des)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FamilyMedal> {
        override fun createFromParcel(parcel: Parcel): FamilyMedal {
            return FamilyMedal(parcel)
        }

        override fun newArray(size: Int): Array<FamilyMedal?> {
            return arrayOfNulls(size)
        }
    }

}
