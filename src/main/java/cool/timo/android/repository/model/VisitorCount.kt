/*
 * Holds two visitor counters, each defaulting to 0, and passes them through a Parcel as two ints,
 * recordCount first and unreadCount second.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class VisitorCount(
        var recordCount: Int = 0,
        var unreadCount: Int = 0
) : Parcelable {
    /**
     * The order must match writeToParcel. Both fields are ints, so swapping the reads would
     * exchange the counts without any error.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt()) {
    }

    companion object CREATOR : Parcelable.Creator<VisitorCount> {
        override fun createFromParcel(parcel: Parcel): VisitorCount {
            return VisitorCount(parcel)
        }

        override fun newArray(size: Int): Array<VisitorCount?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(recordCount)
        parcel.writeInt(unreadCount)
    }
}
