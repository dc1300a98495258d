/*
 * Carries an owner and a room for a pop-up, checks that the required parts are present, and
 * converts itself to and from an Android Parcel. Each nullable field is written as an int flag (0
 * for absent, 1 for present) followed by its value. createFromParcel reads the same fields in the
 * same order, so the two methods have to change together.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class RoomPopWindow(
    val ownerId: Long?,
    val ownerInfo: SimpleUser?,
    val roomId: Long = 0,
    val roomInfo: SimpleRoomInfo?,
) : Parcelable {

    /**
     * True only when ownerId is set, roomId is positive and roomInfo is present. ownerInfo is not
     * checked, so an instance with ownerId 5, no ownerInfo, roomId 9 and a roomInfo passes.
     */
    fun check(): Boolean {
        return ownerId != null
                && roomId > 0
                && roomInfo != null
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (ownerId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(ownerId)
        }
        if (ownerInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            ownerInfo.writeToParcel(parcel, flags)
        }
        parcel.writeLong(roomId)
        if (roomInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            roomInfo.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoomPopWindow> {
        override fun createFromParcel(parcel: Parcel): RoomPopWindow {
            return RoomPopWindow(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else SimpleUser.CREATOR.createFromParcel(parcel),
                parcel.readLong(),
                if (parcel.readInt() == 0) null else SimpleRoomInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<RoomPopWindow?> {
            return arrayOfNulls(size)
        }
    }

}
