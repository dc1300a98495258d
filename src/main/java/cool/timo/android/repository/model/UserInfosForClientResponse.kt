/*
 * Wraps an optional list of SimpleUser records and parcels it as a presence flag, a count and then
 * each element in turn. The Parcel constructor reads these back in the same order through
 * SimpleUser.CREATOR.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class UserInfosForClientResponse (
    val userInfos: List<SimpleUser>?
) : Parcelable {
    // The list is preceded by a presence flag (0 = null, 1 = present)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else List(parcel.readInt()) { SimpleUser.CREATOR.createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val userInfos = this.userInfos
        if (userInfos == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Writing the size first lets the reader build a list of exactly that length. An empty
            // list still writes 1 then 0, so it comes back empty rather than null.
            parcel.writeInt(userInfos.size)
            for (user in userInfos) {
                user.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserInfosForClientResponse> {
        override fun createFromParcel(parcel: Parcel): UserInfosForClientResponse {
            return UserInfosForClientResponse(parcel)
        }

        override fun newArray(size: Int): Array<UserInfosForClientResponse?> {
            return arrayOfNulls(size)
        }
    }
}
