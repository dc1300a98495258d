/*
 * Carries an action string and a source string through an Android Parcel. A Parcel stores no field
 * names, so writeToParcel and CREATOR must keep the same field order.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class ActionRoomMessage(
    var action: String?,
    var sourceInfo: String?
):Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(action)
        parcel.writeString(sourceInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActionRoomMessage> {
        override fun createFromParcel(parcel: Parcel): ActionRoomMessage {
            // Reads the fields back in write order, and either string may come back null.
            return ActionRoomMessage(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ActionRoomMessage?> {
            return arrayOfNulls(size)
        }
    }
}
