/*
 * Sends an optional list of SimpleUser rows through a Parcel. A leading flag marks a null list, so
 * a null list and an empty one stay distinct.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class BlockListData(
        val rows: List<SimpleUser>? = null
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence flag, then the size and each row
        val rows = this.rows
        if (rows == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(rows.size)
            for (user in rows) {
                // Each row is written inline with no class name, so the reader must use
                // SimpleUser.CREATOR to consume it.
                user.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BlockListData> {
        override fun createFromParcel(parcel: Parcel): BlockListData {
            val rows: ArrayList<SimpleUser>?
            if (parcel.readInt() == 0) {
                rows = null
            } else {
                val size = parcel.readInt()
                // Example: an empty list writes 1 then 0, and it reads back as an empty list
                // rather than null.
                rows = ArrayList(size)
                for (i in 0 until size) {
                    rows.add(SimpleUser.CREATOR.createFromParcel(parcel))
                }
            }
            return BlockListData(rows)
        }

        override fun newArray(size: Int): Array<BlockListData?> {
            return arrayOfNulls(size)
        }
    }
}
