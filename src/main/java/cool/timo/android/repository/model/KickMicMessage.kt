/*
 * Wraps a single SimpleUser for Parcel transport, so its bytes are exactly the SimpleUser's own,
 * written and read inline.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class KickMicMessage(var src: SimpleUser) :
    Parcelable {
    /**
     * Reads through SimpleUser.CREATOR directly rather than readParcelable, which matches the
     * inline write below.
     */
    constructor(parcel: Parcel) : this(
        SimpleUser.CREATOR.createFromParcel(parcel)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        src.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<KickMicMessage> {
        override fun createFromParcel(parcel: Parcel): KickMicMessage {
            return KickMicMessage(parcel)
        }

        override fun newArray(size: Int): Array<KickMicMessage?> {
            return arrayOfNulls(size)
        }
    }
}
