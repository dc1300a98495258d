/*
 * Carries a card status with start and end times, a user id and a status string. It writes them to
 * a Parcel in the order endTime, startTime, userId, status, and the Parcel constructor reads them
 * back in that same order.
 */
package cool.timo.android.ui.explore

import android.os.Parcel
import android.os.Parcelable

data class TeamCardStatusMessage(
    val endTime: String?,
    val startTime: String?,
    val userId: Long?,
    val status: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(endTime)
        parcel.writeString(startTime)
        // A Long has no null form in a Parcel, so an int flag precedes it. Null writes only 0,
        // while a value such as 42 writes 1 then 42.
        if (userId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(userId)
        }
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TeamCardStatusMessage> {
        override fun createFromParcel(parcel: Parcel): TeamCardStatusMessage {
            return TeamCardStatusMessage(parcel)
        }

        override fun newArray(size: Int): Array<TeamCardStatusMessage?> {
            return arrayOfNulls(size)
        }
    }
}
