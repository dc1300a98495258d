/*
 * Pairs an optional room id with an optional SimpleUser and parcels them. An int flag is written
 * before each field so that null survives the round trip. The constructor reads each flag and
 * value in the same order writeToParcel writes them.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class RoomUserMessageData(
    var roomId: Long?,
    var user: SimpleUser?,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readInt().let {
            // A zero flag means no user bytes follow, so nothing more is read.
            if (it == 0) null else SimpleUser.CREATOR.createFromParcel(parcel)
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        roomId?.let {
            parcel.writeInt(1)
            parcel.writeLong(roomId!!)
        } ?: run {
            parcel.writeInt(0);
        }
        user?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoomUserMessageData> {
        override fun createFromParcel(parcel: Parcel): RoomUserMessageData {
            return RoomUserMessageData(parcel)
        }

        override fun newArray(size: Int): Array<RoomUserMessageData?> {
            return arrayOfNulls(size)
        }
    }
}
