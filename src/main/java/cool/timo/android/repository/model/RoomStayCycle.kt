/*
 * Holds an event name and a time in ints and sends them through a Parcel. A nullable time is
 * written with a presence flag first.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The defaults apply only when the caller omits the arguments. The Parcel constructor always
 * passes the values it read, so a null eventName stays null.
 */
data class RoomStayCycle(var eventName: String? = "FIVE_MINTUES_ROOM_STAY", var time: Int? = 5) :
    Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        // A leading 0 marks a null time
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(eventName)
        val time = time
        if (time == null) {
            parcel.writeInt(0)
        } else {
            // Writes 1 and then the value, so a time of 5 becomes 1, 5 and a null time is a single
            // 0.
            parcel.writeInt(1)
            parcel.writeInt(time)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoomStayCycle> {
        override fun createFromParcel(parcel: Parcel): RoomStayCycle {
            return RoomStayCycle(parcel)
        }

        override fun newArray(size: Int): Array<RoomStayCycle?> {
            return arrayOfNulls(size)
        }
    }

}
