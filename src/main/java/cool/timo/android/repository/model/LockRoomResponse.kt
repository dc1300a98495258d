/*
 * Carries a room id, password and RoomPublishState across Android Parcel boundaries. The Parcel
 * constructor reads values in exactly the order writeToParcel writes them, and CREATOR rebuilds
 * instances through that constructor.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class LockRoomResponse(
    var roomId: Long?,
    var password: String?,
    var publishInfo: RoomPublishState?
) : Parcelable {
    // Nullable values are preceded by a 0/1 presence flag
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        if (parcel.readInt() != 0) RoomPublishState.CREATOR.createFromParcel(parcel) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val roomId = this.roomId
        if (roomId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(roomId)
        }
        // No presence flag is needed here because writeString and readString encode null on their
        // own.
        parcel.writeString(password)
        val publishInfo = this.publishInfo
        if (publishInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested state is written inline after its flag and read back through
            // RoomPublishState.CREATOR at the same position.
            publishInfo.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LockRoomResponse> {
        override fun createFromParcel(parcel: Parcel): LockRoomResponse {
            return LockRoomResponse(parcel)
        }

        override fun newArray(size: Int): Array<LockRoomResponse?> {
            return arrayOfNulls(size)
        }
    }
}
