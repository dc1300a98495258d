/*
 * Holds a card type, two optional suffixes and a size, and can be flattened into and rebuilt from
 * an Android Parcel.
 */
package cool.timo.android.repository.model.body

import android.os.Parcel
import android.os.Parcelable

data class ExploreAllocBody(
    val cardType: String,
    val suffix: String?,
    val coverSuffix: String?,
    val size: Int
) : Parcelable {

    /**
     * Fields are written in constructor order, and createFromParcel must read them back in exactly
     * this order or the values shift.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardType)
        parcel.writeString(suffix)
        parcel.writeString(coverSuffix)
        parcel.writeInt(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExploreAllocBody> {
        /**
         * The !! on cardType holds because writeToParcel always stores a non-null string there.
         */
        override fun createFromParcel(parcel: Parcel): ExploreAllocBody {
            return ExploreAllocBody(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ExploreAllocBody?> {
            return arrayOfNulls(size)
        }
    }
}
