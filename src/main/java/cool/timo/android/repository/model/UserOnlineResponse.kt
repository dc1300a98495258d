/*
 * Holds the IDs of online users as strings and parcels them as one string list.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class UserOnlineResponse(
    val onLineUserIds: List<String>?,

) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeStringList marks a null list, so createStringArrayList returns null again, while a
        // present list comes back as an ArrayList.
        parcel.writeStringList(onLineUserIds)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserOnlineResponse> {
        override fun createFromParcel(parcel: Parcel): UserOnlineResponse {
            return UserOnlineResponse(parcel)
        }

        override fun newArray(size: Int): Array<UserOnlineResponse?> {
            return arrayOfNulls(size)
        }
    }
}
