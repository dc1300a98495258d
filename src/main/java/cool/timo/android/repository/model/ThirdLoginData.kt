/*
 * Carries the result of a third-party login across Android parcels, for example inside an Intent
 * or Bundle. writeToParcel and CREATOR.createFromParcel must handle fields in the same order. Each
 * nullable Long, Boolean and the nested token is preceded by an int presence flag, where 0 means
 * absent and 1 means a value follows. Strings are written directly because Parcel records null
 * strings itself. The embedded ThirdLoginToken is written inline and read back through its own
 * CREATOR.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class ThirdLoginData(
    val dataIntegrity: String? = null,
    val userId: Long? = null,
    val token: ThirdLoginToken? = null,
    val proxyHeader: String?,
    val userLocale: String?,
    val newRegister: Boolean?,
    val userIdentity: String?,
    val cause: String?,
    val createTime: Long = 0,
    val reactivateToken: String?,
    val reason: String?,
    val status: String?
) : Parcelable {
    /**
     * True only when status is exactly "freeze"; a null status or any other value gives false.
     */
    val isFrozen: Boolean
        get() = status == "freeze"

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dataIntegrity)
        // For userId 42 this writes 1 then 42; for null it writes only 0, and the reader skips the
        // long.
        if (userId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(userId)
        }
        if (token == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The token's two strings go inline here, so the reader must call
            // ThirdLoginToken.CREATOR at this same position.
            token.writeToParcel(parcel, flags)
        }
        parcel.writeString(proxyHeader)
        parcel.writeString(userLocale)
        if (newRegister == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The Boolean uses a second int: false writes 1 then 0, true writes 1 then 1, and null
            // writes just 0.
            parcel.writeInt(if (newRegister) 1 else 0)
        }
        parcel.writeString(userIdentity)
        parcel.writeString(cause)
        // createTime is non-null with a default of 0, so it needs no presence flag.
        parcel.writeLong(createTime)
        parcel.writeString(reactivateToken)
        parcel.writeString(reason)
        parcel.writeString(status)
    }

    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<ThirdLoginData> {
            // Values are read by position in exactly the written order; moving one read shifts
            // every later field.
            override fun createFromParcel(parcel: Parcel) = ThirdLoginData(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else ThirdLoginToken.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0)  null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<ThirdLoginData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
