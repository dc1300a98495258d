/*
 * Wraps a list of user id strings for Parcel transfer. The list is written and read through the
 * Parcel's built-in string list methods.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class UserIdsBody(val userIds: List<String?>?) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list is written as a length of -1 and comes back as null from
        // createStringArrayList. Null elements are kept.
        parcel.writeStringList(userIds)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserIdsBody> {
        override fun createFromParcel(parcel: Parcel): UserIdsBody {
            return UserIdsBody(parcel)
        }

        override fun newArray(size: Int): Array<UserIdsBody?> {
            return arrayOfNulls(size)
        }
    }
}
