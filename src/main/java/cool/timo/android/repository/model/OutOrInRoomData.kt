/*
 * Moves a room id, a user id, a nested SimpleUser, a version number and two optional strings
 * through an Android Parcel. writeToParcel writes them in declaration order and
 * CREATOR.createFromParcel reads them back in that same order, so both sides must change together.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class OutOrInRoomData(
    var roomId: Long,
    var userId: Long,
    var user: SimpleUser,
    var version: Long,
    var userType: String?,
    var role: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(roomId)
        dest.writeLong(userId)
        // The user field is non-null and is written with no presence marker, so the reader
        // unconditionally expects a SimpleUser record at this position.
        user.writeToParcel(dest, flags)
        dest.writeLong(version)
        dest.writeString(userType)
        dest.writeString(role)
    }

    companion object CREATOR : Parcelable.Creator<OutOrInRoomData> {
        override fun createFromParcel(parcel: Parcel): OutOrInRoomData {
            val roomId = parcel.readLong()
            val userId = parcel.readLong()
            val user = SimpleUser.CREATOR.createFromParcel(parcel)
            val version = parcel.readLong()
            val userType = parcel.readString()
            val role = parcel.readString()
            return OutOrInRoomData(roomId, userId, user, version, userType, role)
        }
        override fun newArray(size: Int): Array<OutOrInRoomData?> {
            return arrayOfNulls(size)
        }
    }
}
