/*
 * Moves a page of SimpleUser rows plus a total count through a Parcel. The nullable rows list is
 * written as a presence flag, a size and the elements, and total follows after them. Reading is
 * positional, so the CREATOR must consume every row before it reads total.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class FollowList(
    val rows: List<SimpleUser>?,
    val total: Int
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence flag, then size and elements
        if (rows == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(rows.size)
            for (user in rows) {
                user.writeToParcel(parcel, flags)
            }
        }
        // total comes after the rows. For two rows the stream is 1, 2, row, row, total; for null
        // rows it is 0, total.
        parcel.writeInt(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FollowList> {
        override fun createFromParcel(parcel: Parcel): FollowList {
            val rows = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val items = ArrayList<SimpleUser>(size)
                repeat(size) {
                    items.add(SimpleUser.CREATOR.createFromParcel(parcel))
                }
                items
            }
            // Building rows before the constructor call guarantees that this readInt for total
            // runs only after the last row has been read.
            return FollowList(
                rows,
                parcel.readInt()
            )

        }

        override fun newArray(size: Int): Array<FollowList?> {
            return arrayOfNulls(size)
        }
    }
}
