/*
 * Carries a title, content and button label as three nullable strings, parcelled in that fixed
 * order. check reports whether there is content to show.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable
import cool.timo.android.inner.utils.isNotNullOrEmpty

data class RoomWarnMessage(
    var title: String?,
    var content: String?,
    var buttonName: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Only content is tested, so a message with a null title or buttonName still passes.
     */
    fun check(): Boolean {
        return content.isNotNullOrEmpty()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(buttonName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoomWarnMessage> {
        override fun createFromParcel(parcel: Parcel): RoomWarnMessage {
            return RoomWarnMessage(parcel)
        }

        override fun newArray(size: Int): Array<RoomWarnMessage?> {
            return arrayOfNulls(size)
        }
    }
}
