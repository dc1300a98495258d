/*
 * Parcels a nextId string together with an optional list of notifications. The layout is nextId,
 * then a presence flag, then the list size, then each FamilyNotification's own layout back to
 * back. The reader consumes them in that same order.
 */
package cool.timo.android.ui.family

import android.os.Parcel
import android.os.Parcelable

data class FamilyNotificationResponse(var nextId: String?, var datas: List<FamilyNotification>?) :
    Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nextId)
        if (datas == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size is written before the elements so the reader knows how many records to
            // read. For example, two items write 1, then 2, then two full notification records.
            parcel.writeInt(datas!!.size)
            for (data in datas!!)
                data.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FamilyNotificationResponse> {
        override fun createFromParcel(parcel: Parcel): FamilyNotificationResponse {
            val nextId = parcel.readString()
            val datas: MutableList<FamilyNotification>?
            if (parcel.readInt() == 0) {
                datas = null
            } else {
                val size = parcel.readInt()
                // An empty list writes flag 1 and size 0, so it reads back as an empty list rather
                // than null.
                datas = ArrayList(size)
                for (i in 0 until size)
                    datas.add(FamilyNotification.CREATOR.createFromParcel(parcel))
            }
            return FamilyNotificationResponse(nextId, datas)
        }

        override fun newArray(size: Int): Array<FamilyNotificationResponse?> {
            return arrayOfNulls(size)
        }
    }
}
