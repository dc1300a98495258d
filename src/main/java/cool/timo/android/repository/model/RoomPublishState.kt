/*
 * Holds a room's publish state, countdown, content and timing values and moves them through an
 * Android Parcel. The Parcel constructor reads two strings and five longs in exactly the order
 * writeToParcel writes them, so any change to the fields has to touch both.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class RoomPublishState(
    var publishState: String?,
    var publishCountdown: Long = 0,
    var roomId: Long = 0,
    var content: String? = null,
    val startPublishTime: Long = 0,
    val endPublishTime: Long = 0,
    val coolingTime: Long = 0
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong()
    ) {
    }

    /**
     * Maps publishState to a number: START gives 1, END gives 2 and NO gives 0. A null or any
     * other string gives null, so callers must handle an unknown state.
     */
    fun getBoostState(): Int? {
        return when (publishState) {
            START -> {
                1
            }
            END -> {
                2
            }
            NO -> {
                0
            }
            else -> null
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(publishState)
        parcel.writeLong(publishCountdown)
        parcel.writeLong(roomId)
        parcel.writeString(content)
        parcel.writeLong(startPublishTime)
        parcel.writeLong(endPublishTime)
        parcel.writeLong(coolingTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoomPublishState> {
        override fun createFromParcel(parcel: Parcel): RoomPublishState {
            return RoomPublishState(parcel)
        }

        override fun newArray(size: Int): Array<RoomPublishState?> {
            return arrayOfNulls(size)
        }

        /**
         * These are the string values that getBoostState compares against publishState.
         */
        const val START = "start"
        const val END = "end"
        const val NO = "no"
    }
}
