/*
 * A Parcelable value holding an option's title, its color string and an optional icon and type.
 * writeToParcel writes the fields in order, putting a 0 or 1 flag before each nullable int.
 * Creator reads them back in the same order, so the two must change together. For example, with
 * icon null and type 3, the ints written are 0, 1, 3.
 */
package cool.timo.android.inner.view

import android.os.Parcel
import android.os.Parcelable

data class OptionItem @JvmOverloads constructor(
    val title: String,
    val color: String = "#FFFFFF",
    val icon: Int?= null,
    var type: Int?=null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(color)
        if (icon == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(icon)
        }
        if (type == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(type!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<OptionItem> {
        override fun createFromParcel(parcel: Parcel): OptionItem {
            // Arguments are evaluated left to right, so each flag is read before its value. A null
            // string fails the !! check.
            return OptionItem(
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt()==0) null else parcel.readInt(),
                if (parcel.readInt()==0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<OptionItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OptionItem> = Creator()
    }
}
