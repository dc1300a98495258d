/*
 * Carries a list of SimpleUser rows and a total, parcelled as a presence flag, then an optional
 * sized list, then the total as an Int. createFromParcel mirrors that order, so total is read
 * after any rows.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class RoomBlackListResponse(
    var rows: List<SimpleUser>?,
    var total: Int = 0
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (rows == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // rows is a var, so the null check above gives no smart cast and the value is asserted
            // with !! instead.
            parcel.writeInt(rows!!.size)
            rows!!.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeInt(total)
    }

    companion object CREATOR : Parcelable.Creator<RoomBlackListResponse> {
        override fun createFromParcel(parcel: Parcel): RoomBlackListResponse {
            val rows: ArrayList<SimpleUser>? = if (parcel.readInt() != 0) {
                val length = parcel.readInt()
                val result = ArrayList<SimpleUser>(length)
                for (i in 0 until length) { result.add(SimpleUser.CREATOR.createFromParcel(parcel)) }
                result
            } else null

            // total is written even when rows is null, so it is read here without a flag.
            val total = parcel.readInt()

            return RoomBlackListResponse(rows, total)
        }

        override fun newArray(size: Int): Array<RoomBlackListResponse?> = arrayOfNulls(size)
    }
}
