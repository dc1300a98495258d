/*
 * Wraps a single UserRoomInfo for passing through a Parcel. Its parcel form is exactly that of the
 * wrapped object, with no extra header or flag.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class UserRoomInfoWrap(val userRoomInfo: UserRoomInfo) : Parcelable {

    constructor(parcel: Parcel) : this(
        UserRoomInfo.CREATOR.createFromParcel(parcel)) {
    }

    companion object CREATOR : Parcelable.Creator<UserRoomInfoWrap> {
        override fun createFromParcel(parcel: Parcel): UserRoomInfoWrap {
            return UserRoomInfoWrap(parcel)
        }

        override fun newArray(size: Int): Array<UserRoomInfoWrap?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Delegates to the wrapped object, so a UserRoomInfoWrap parcel can be read by
     * UserRoomInfo.CREATOR and the reverse also works.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        userRoomInfo.writeToParcel(parcel, flags)
    }
}
