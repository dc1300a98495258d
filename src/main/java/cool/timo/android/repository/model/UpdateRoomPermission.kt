/*
 * Packs a nullable room id and two integer permission values into a Parcel and rebuilds them.
 * Field order is fixed: a presence flag for the id, then the id, then both ints.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class UpdateRoomPermission(
    var roomId: Long?,
    var inRoomPerm: Int,
    var onMicPerm: Int
) : Parcelable {

    /**
     * Reads must follow writeToParcel's order exactly. A 0 flag gives a null roomId, and no long
     * is consumed.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        roomId?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        parcel.writeInt(inRoomPerm)
        parcel.writeInt(onMicPerm)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<UpdateRoomPermission> {
        override fun createFromParcel(parcel: Parcel) = UpdateRoomPermission(parcel)

        override fun newArray(size: Int) = arrayOfNulls<UpdateRoomPermission>(size)
    }
}
