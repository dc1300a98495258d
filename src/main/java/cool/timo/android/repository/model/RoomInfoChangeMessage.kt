/*
 * Groups a room id, the full RoomInfo and an optional list of MicInfo into one Parcelable. The
 * RoomInfo is written by calling its writeToParcel directly rather than through writeParcelable,
 * so no class name is stored and the reader must call RoomInfo.CREATOR at the same position. The
 * mic list uses the same layout as RoomInfo's level list: marker, count, then items.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class RoomInfoChangeMessage(
    var roomId:Long,
    var roomInfo: RoomInfo,
    var micInfos: List<MicInfo>?
):Parcelable{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoomInfoChangeMessage> = Creator()
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(roomId)
        roomInfo.writeToParcel(parcel, flags)
        if (micInfos == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // The !! is needed because micInfos is a var and cannot be smart-cast after the null
            // check.
            parcel.writeInt(micInfos!!.size)
            for (item in micInfos!!) item.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<RoomInfoChangeMessage> {
        override fun createFromParcel(parcel: Parcel): RoomInfoChangeMessage {
            val roomId = parcel.readLong()
            // Reads RoomInfo's fields from the current position, just after roomId, matching the
            // write order.
            val roomInfo = RoomInfo.CREATOR.createFromParcel(parcel)
            val micInfos = if (parcel.readInt() == 0) null else {
                val len = parcel.readInt()
                val rooms = ArrayList<MicInfo>(len)
                for (i in 0 until len) {
                    rooms.add(MicInfo.CREATOR.createFromParcel(parcel))
                }
                rooms
            }
            return RoomInfoChangeMessage(roomId,roomInfo, micInfos)
        }

        override fun newArray(size: Int): Array<RoomInfoChangeMessage?> {
            return arrayOfNulls(size)
        }

    }
}
