/*
 * Holds one push notification's id, type, title, body, click action, JSON payload and avatar, and
 * makes it Parcelable by writing the seven strings into a Parcel and reading them back in the same
 * order.
 */
package cool.timo.android.helper.notification

import android.os.Parcel
import android.os.Parcelable

data class FirebaseNotificationMessage(
    val notifyId: String,
    val notifyType: String,
    val title: String?,
    val body: String?,
    val action: String?,
    val data: String?,
    val avatar: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match createFromParcel exactly, since Parcel values are read back by
     * position rather than by name.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(notifyId)
            writeString(notifyType)
            writeString(title)
            writeString(body)
            writeString(action)
            writeString(data)
            writeString(avatar)
        }
    }

    companion object CREATOR : Parcelable.Creator<FirebaseNotificationMessage> {
        override fun createFromParcel(parcel: Parcel): FirebaseNotificationMessage {
            // The first two reads are cast to non-null String, so a parcel whose id or type was
            // written as null throws here instead of producing a message.
            return FirebaseNotificationMessage(
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<FirebaseNotificationMessage?> {
            return arrayOfNulls(size)
        }
    }
}
