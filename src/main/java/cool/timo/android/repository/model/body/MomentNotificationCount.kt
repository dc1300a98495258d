/*
 * Holds a count, an optional creation time and a message, and flattens them into a Parcel and back
 * through CREATOR, reading fields in the exact order writeToParcel writes them.
 */
package cool.timo.android.repository.model.body

import android.os.Parcel
import android.os.Parcelable

data class MomentNotificationCount(
    var size: Int = 0,
    var createTime: Long?,
    var msg: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(size)
        // A flag int comes before the long so that null survives the round trip: a null createTime
        // writes 0 and no long, and the reader then skips readLong.
        if(createTime != null){
            parcel.writeInt(1)
            parcel.writeLong(createTime ?: 0)
        } else{
            parcel.writeInt(0)
        }
        parcel.writeString(msg)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MomentNotificationCount> {
        override fun createFromParcel(parcel: Parcel): MomentNotificationCount {
            return MomentNotificationCount(
                parcel.readInt(),
                if(parcel.readInt()==0) null else parcel.readLong(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MomentNotificationCount?> {
            return arrayOfNulls(size)
        }
    }
}
