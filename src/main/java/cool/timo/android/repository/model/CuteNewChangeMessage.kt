/*
 * Carries a user id, a boolean flag and an end time through an Android Parcel. Each nullable Long
 * is written as an int presence marker, followed by the long only when present. The Boolean is
 * written as 1 or 0, and createFromParcel must read in the same order.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

/**
 *
 * @desc : 通知最新体验变更
 */
data class CuteNewChangeMessage(
    val userId: Long?,
    val type: Boolean = false,
    val endTime: Long?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CuteNewChangeMessage> {
        override fun createFromParcel(parcel: Parcel): CuteNewChangeMessage {
            // Example: userId 7, type true and endTime null are written as int 1, long 7, int 1,
            // int 0, which this reads back to the same values.
            return CuteNewChangeMessage(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<CuteNewChangeMessage?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (userId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(userId)
        }
        parcel.writeInt(if (type) 1 else 0)

        if (endTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(endTime)
        }
    }
}
