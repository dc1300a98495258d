/*
 * Wraps a page of notification entries plus a nextId string. It parcels them as a 1/0 flag, an
 * element count, then each entry written back to back, followed by nextId.
 */
package cool.timo.android.repository.model.body

import android.os.Parcel
import android.os.Parcelable

data class MomentNotificationResponse(
        val datas: List<MomentNotificationData>?,
        val nextId: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(datas != null){
            parcel.writeInt(1)
            // Entries carry no per-item flag, so the reader relies on this count: two entries
            // write 1, 2, then both records. An empty list writes 1, 0 and reads back as an empty
            // list rather than null.
            parcel.writeInt(datas.size)
            datas.forEach {
                it.writeToParcel(parcel, flags)
            }
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(nextId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MomentNotificationResponse> {
        override fun createFromParcel(parcel: Parcel): MomentNotificationResponse {
            return MomentNotificationResponse(
                datas = if(parcel.readInt() == 0){
                    null
                } else{
                    val number = parcel.readInt()
                    ArrayList<MomentNotificationData>(number).apply{
                        for(i in 0 until number){
                            add(MomentNotificationData.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                nextId = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MomentNotificationResponse?> {
            return arrayOfNulls(size)
        }
    }
}
