/*
 * Pairs a room id with its RoomInfo for passing through a Parcel. It is written as the id followed
 * directly by RoomInfo's own parcel data, with no null flag, so roomInfo must always be present.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class UserRoomInfo(val roomId: Long,
                        val roomInfo: RoomInfo) : Parcelable {

    /**
     * Reads the long first and then lets RoomInfo.CREATOR consume its section from the same
     * position, mirroring writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        RoomInfo.CREATOR.createFromParcel(parcel)) {
    }

    companion object CREATOR : Parcelable.Creator<UserRoomInfo> {
        override fun createFromParcel(parcel: Parcel): UserRoomInfo {
            return UserRoomInfo(parcel)
        }

        override fun newArray(size: Int): Array<UserRoomInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(roomId)
        roomInfo.writeToParcel(parcel, flags)
    }
}
