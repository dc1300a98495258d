/*
 * Parcelable pairing a room id with its RoomInfo: the long id comes first, followed by the nested
 * RoomInfo fields, and the constructor reads them in that order.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class QuickMatchRoom(
        val roomId: Long,
        val roomInfo: RoomInfo
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readLong(),
            RoomInfo.CREATOR.createFromParcel(source)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(roomId)
        // roomInfo is non-null, so no presence flag precedes it, unlike the optional wrappers.
        roomInfo.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuickMatchRoom> = object : Parcelable.Creator<QuickMatchRoom> {
            override fun createFromParcel(source: Parcel): QuickMatchRoom = QuickMatchRoom(source)
            override fun newArray(size: Int): Array<QuickMatchRoom?> = arrayOfNulls(size)
        }
    }
}
