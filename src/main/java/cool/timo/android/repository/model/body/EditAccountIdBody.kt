/*
 * Pairs an optional nested SendAccountIdBody with an optional skillId string for passing between
 * Android components. The nested body is written inline by its own writeToParcel, behind a
 * presence flag.
 */
package cool.timo.android.repository.model.body

import android.os.Parcel
import android.os.Parcelable

data class EditAccountIdBody(
        var sendAccountIdBody: SendAccountIdBody?,
        var skillId: String?
) : Parcelable {
    /**
     * The nested body is decoded in place through its CREATOR only when the flag is non-zero, and
     * then skillId follows. writeString and readString carry null themselves, so skillId needs no
     * flag.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt().takeUnless { it == 0 }?.let { SendAccountIdBody.CREATOR.createFromParcel(parcel) },
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (sendAccountIdBody == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            sendAccountIdBody!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(skillId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EditAccountIdBody> {
        override fun createFromParcel(parcel: Parcel): EditAccountIdBody {
            return EditAccountIdBody(parcel)
        }

        override fun newArray(size: Int): Array<EditAccountIdBody?> {
            return arrayOfNulls(size)
        }
    }
}
