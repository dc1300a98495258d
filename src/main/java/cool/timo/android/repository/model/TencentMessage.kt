/*
 * Carries one nullable text content through an Android Parcel as a single string, so a null
 * content is written and read back as null.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class TencentMessage(
    var content: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()
    )

    /**
     * This is the only field written, and the Parcel constructor reads exactly one string to
     * match.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TencentMessage> {
        override fun createFromParcel(parcel: Parcel): TencentMessage {
            return TencentMessage(parcel)
        }

        override fun newArray(size: Int): Array<TencentMessage?> {
            return arrayOfNulls(size)
        }
    }
}
