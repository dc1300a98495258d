/*
 * Wraps a list of ShareChatRoomMessage for Android parcels by writing an int count followed by
 * each message, then reading the count back to rebuild a list of that length.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class ShareChatRoomData(
        var infos: List<ShareChatRoomMessage>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val infos = this.infos
        parcel.writeInt(infos.size)
        for (message in infos) {
            message.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShareChatRoomData> {
        override fun createFromParcel(parcel: Parcel): ShareChatRoomData {
            // An empty list round-trips as the single int 0; the infos field is never null, so no
            // presence flag is written.
            val size = parcel.readInt()
            val list = ArrayList<ShareChatRoomMessage>(size)
            for (i in 0 until size) {
                list.add(ShareChatRoomMessage.CREATOR.createFromParcel(parcel))
            }
            return ShareChatRoomData(list)
        }

        override fun newArray(size: Int): Array<ShareChatRoomData?> {
            return arrayOfNulls(size)
        }
    }
}
