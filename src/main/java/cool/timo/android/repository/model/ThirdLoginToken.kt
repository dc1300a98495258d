/*
 * Holds an access and refresh token pair and flattens it into a Parcel as two strings, which
 * CREATOR reads back in the same order. ThirdLoginData embeds it by calling writeToParcel and
 * createFromParcel directly, inside its own presence flag.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class ThirdLoginToken(
    val accessToken: String? = null,
    val refreshToken: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessToken)
        parcel.writeString(refreshToken)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ThirdLoginToken> {
            // Either string may come back null, which matches the nullable fields.
            override fun createFromParcel(parcel: Parcel) = ThirdLoginToken(
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<ThirdLoginToken?> {
                return arrayOfNulls(size)
            }
        }
    }
}
