/*
 * Packs a user id, a user name and an optional room role into a Parcel, and rebuilds them in the
 * same order.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class AtUserInfo(var userId:Long, var userName:String, var targetRoomRole:String?): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(userId)
        parcel.writeString(userName)
        parcel.writeString(targetRoomRole)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AtUserInfo> {
        override fun createFromParcel(parcel: Parcel): AtUserInfo {
            // userName is non-null when written, so the !! holds for parcels made by
            // writeToParcel, while targetRoomRole stays nullable.
            return AtUserInfo(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AtUserInfo?> {
            return arrayOfNulls(size)
        }
    }
}
