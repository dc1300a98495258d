/*
 * Carries five storage access strings (key id, bucket name, region, secret and session token)
 * across Android Parcel boundaries. writeToParcel writes them in declaration order and
 * CREATOR.createFromParcel reads them back in that same order, so the two lists must stay aligned.
 */
package cool.timo.android.repository.model.body

import android.os.Parcel
import android.os.Parcelable

/**
 * Object with AWS tokens
 */
data class MomentAwsSts(
    val accessKeyId: String,
    val bucketName: String,
    val region: String,
    val secretAccessKey: String,
    val sessionToken: String,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessKeyId)
        parcel.writeString(bucketName)
        parcel.writeString(region)
        parcel.writeString(secretAccessKey)
        parcel.writeString(sessionToken)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MomentAwsSts> {
        override fun createFromParcel(parcel: Parcel): MomentAwsSts {
            // Each readString result is asserted non-null with !!, so a parcel holding a null
            // string in any slot throws instead of yielding an object.
            return MomentAwsSts(
                accessKeyId = parcel.readString()!!,
                bucketName = parcel.readString()!!,
                region = parcel.readString()!!,
                secretAccessKey = parcel.readString()!!,
                sessionToken = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<MomentAwsSts?> {
            return arrayOfNulls(size)
        }
    }
}
