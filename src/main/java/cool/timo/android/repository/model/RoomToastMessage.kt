/*
 * Wraps one toast text and sends it through a Parcel as a single string.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable
import cool.timo.android.inner.utils.isNotNullOrEmpty

data class RoomToastMessage(var content: String?) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A single string is both the whole write and the whole read, and a null content reads
        // back as null.
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Gives the result of isNotNullOrEmpty on content and leaves content unchanged.
     */
    fun check() = content.isNotNullOrEmpty()

    companion object CREATOR : Parcelable.Creator<RoomToastMessage> {
        override fun createFromParcel(parcel: Parcel): RoomToastMessage {
            return RoomToastMessage(parcel)
        }

        override fun newArray(size: Int): Array<RoomToastMessage?> {
            return arrayOfNulls(size)
        }
    }

}
