/*
 * Moves a nullable list of RoomUser through a Parcel as one presence int, then the count, then
 * each element. Element encoding is left to RoomUser.writeToParcel and RoomUser.CREATOR, so this
 * class only frames the list. Its reader and writer must keep the same flag-then-size order.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class FollowRooms(
    val followRooms: List<RoomUser>?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence flag, then size and elements
        if (followRooms == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(followRooms.size)
            for (user in followRooms) {
                user.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FollowRooms> {
        override fun createFromParcel(parcel: Parcel): FollowRooms {
            val rooms = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val items = ArrayList<RoomUser>(size)
                // Each RoomUser read consumes exactly the values its writer produced, leaving the
                // Parcel positioned at the next element.
                repeat(size) {
                    items.add(RoomUser.CREATOR.createFromParcel(parcel))
                }
                items
            }
            return FollowRooms(
                rooms
            )

        }

        override fun newArray(size: Int): Array<FollowRooms?> {
            return arrayOfNulls(size)
        }
    }
}
