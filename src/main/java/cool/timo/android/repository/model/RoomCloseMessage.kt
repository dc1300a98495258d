/*
 * Parcels a room id and a seq string, written and read as a Long followed by a String.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class RoomCloseMessage(
    var roomId: Long,
    var seq: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(roomId)
        parcel.writeString(seq)
    }

    companion object CREATOR : Parcelable.Creator<RoomCloseMessage> {
        /**
         * seq is non-null, so the read is asserted with !!; a null string in the parcel throws
         * here.
         */
        override fun createFromParcel(parcel: Parcel) = RoomCloseMessage(parcel.readLong(), parcel.readString()!!)
        override fun newArray(size: Int): Array<RoomCloseMessage?> = arrayOfNulls(size)
    }
}
