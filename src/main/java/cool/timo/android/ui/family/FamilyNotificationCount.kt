/*
 * Parcels a count summary. The non-null size is written as a plain int, createTime follows with a
 * 0/1 presence flag, and msg comes last. createFromParcel reads these back in the same order.
 */
package cool.timo.android.ui.family

import android.os.Parcel
import android.os.Parcelable

data class FamilyNotificationCount(var size: Int = 0, var createTime: Long?, var msg: String?) :
    Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(size)
        if (createTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(createTime!!)
        }
        parcel.writeString(msg)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Because the companion object is named CREATOR, Kotlin emits a static CREATOR field holding
     * it, which Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<FamilyNotificationCount> {
        override fun createFromParcel(parcel: Parcel): FamilyNotificationCount {
            return FamilyNotificationCount(
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FamilyNotificationCount?> {
            return arrayOfNulls(size)
        }
    }
}
