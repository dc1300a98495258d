/*
 * Carries one nullable text content through a Parcel. It is written and read as a single string,
 * so a null content comes back as null.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class VerifyMessageData(val content: String?) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString()) {
    }

    companion object CREATOR : Parcelable.Creator<VerifyMessageData> {
        override fun createFromParcel(parcel: Parcel): VerifyMessageData {
            return VerifyMessageData(parcel)
        }

        override fun newArray(size: Int): Array<VerifyMessageData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This string is the only data written, so the Parcel constructor reads nothing else.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
    }
}
