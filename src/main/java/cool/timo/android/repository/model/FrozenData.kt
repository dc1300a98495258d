/*
 * Packs six account fields into an Android Parcel and rebuilds them through CREATOR, so
 * writeToParcel and createFromParcel must keep the same field order and types.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class FrozenData(
    val loginType: Int = 0,
    val cause: String?,
    val createTime: Long = 0,
    val reactivateToken: String?,
    val reason: String?,
    val status: String?
) : Parcelable {

    /**
     * The order written here is the only layout: an int, a string, a long, then three strings, and
     * null strings come back as null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(loginType)
        out.writeString(cause)
        out.writeLong(createTime)
        out.writeString(reactivateToken)
        out.writeString(reason)
        out.writeString(status)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<FrozenData> {
        override fun createFromParcel(parcel: Parcel) = FrozenData(
            loginType = parcel.readInt(),
            cause = parcel.readString(),
            createTime = parcel.readLong(),
            reactivateToken = parcel.readString(),
            reason = parcel.readString(),
            status = parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<FrozenData>(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android finds by name when
         * unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FrozenData> = Creator()
    }
}
