/*
 * Parcelable pair of a room id and a target id. Both are nullable Longs, each written as an int
 * presence flag followed by the long only when present. CREATOR reads them back in the same order.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class UpdateBlackByRoom(
    var roomId: Long?,
    var targetId: Long?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For roomId 7 and targetId null this writes 1, 7, 0, and reading that back gives roomId 7
        // and targetId null.
        if (roomId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The !! is needed because roomId is a var, so the null check does not smart-cast it.
            parcel.writeLong(roomId!!)
        }
        if (targetId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(targetId!!)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UpdateBlackByRoom> {
            override fun createFromParcel(parcel: Parcel): UpdateBlackByRoom {
                return UpdateBlackByRoom(
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<UpdateBlackByRoom?> {
                return arrayOfNulls(size)
            }
        }
    }
}
