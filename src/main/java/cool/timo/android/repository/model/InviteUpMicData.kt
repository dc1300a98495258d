/*
 * Packs room id, mic index, seq, target id, a SimpleUser and a RoomInfo into a Parcel and rebuilds
 * them from it. There is no Parcel constructor, so CREATOR reads the fields back itself, in the
 * order writeToParcel wrote them.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class InviteUpMicData(
    var roomId: Long,
    var micIndex: Int,
    var seq: String,
    var targetId: Long,
    var src: SimpleUser,
    var roomInfo: RoomInfo
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(roomId)
        parcel.writeInt(micIndex)
        parcel.writeString(seq)
        parcel.writeLong(targetId)
        // The nested objects are written inline with no null marker or type tag. They are read
        // back through their own CREATORs at the same offset, so src must stay before roomInfo.
        src.writeToParcel(parcel, flags)
        roomInfo.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<InviteUpMicData> {
        override fun createFromParcel(parcel: Parcel): InviteUpMicData {
            return InviteUpMicData(
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readLong(),
                SimpleUser.CREATOR.createFromParcel(parcel),
                RoomInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<InviteUpMicData?> {
            return arrayOfNulls(size)
        }
    }
}
