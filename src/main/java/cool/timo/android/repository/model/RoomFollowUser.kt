/*
 * Describes one user in a room follow message and parcels its fields in declaration order, with
 * level placed behind a presence flag. The reader pulls the same values in the same order, so
 * writer and reader must change together.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class RoomFollowUser(
    val userId: Long = 0,
    val nick: String?,
    val no: String = "",
    var avatar: String?,
    var gender: Int = 0,
    val level: RoomLevel?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(userId)
        parcel.writeString(nick)
        parcel.writeString(no)
        parcel.writeString(avatar)
        parcel.writeInt(gender)
        // A missing level ends the record with 0; a present level writes 1 and then the level's
        // own fields.
        if (null == level) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            level.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<RoomFollowUser> {

        override fun createFromParcel(parcel: Parcel): RoomFollowUser {
            return RoomFollowUser(
                userId = parcel.readLong(),
                nick = parcel.readString(),
                no = parcel.readString()!!,
                avatar = parcel.readString(),
                gender = parcel.readInt(),
                level = if (parcel.readInt() != 0) RoomLevel.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<RoomFollowUser?> {
            return arrayOfNulls(size)
        }
    }
}
