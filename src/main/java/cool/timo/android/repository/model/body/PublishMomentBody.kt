/*
 * Pairs a required moment type with optional content and parcels them, using an int flag to mark
 * whether content follows.
 */
package cool.timo.android.repository.model.body

import android.os.Parcel
import android.os.Parcelable

data class PublishMomentBody(
    val momentType: String,
    val content: MomentContent?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt().let { if (it != 0) MomentContent.CREATOR.createFromParcel(parcel) else null }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(momentType)
        if (content == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            content.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PublishMomentBody> {
        override fun createFromParcel(parcel: Parcel): PublishMomentBody {
            return PublishMomentBody(parcel)
        }

        override fun newArray(size: Int): Array<PublishMomentBody?> {
            return arrayOfNulls(size)
        }
    }
}
