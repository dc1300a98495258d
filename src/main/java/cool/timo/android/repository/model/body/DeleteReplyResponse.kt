/*
 * Wraps the reply count returned after a reply is deleted and flattens it into a Parcel as a
 * single int.
 */
package cool.timo.android.repository.model.body

import android.os.Parcel
import android.os.Parcelable

data class DeleteReplyResponse(
        val replyNum: Int = 0
) : Parcelable {
    /**
     * Unlike the nullable counts elsewhere, no presence flag is read here. The single int is the
     * count itself.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(replyNum)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeleteReplyResponse> {
        override fun createFromParcel(parcel: Parcel): DeleteReplyResponse {
            return DeleteReplyResponse(parcel)
        }

        override fun newArray(size: Int): Array<DeleteReplyResponse?> {
            return arrayOfNulls(size)
        }
    }
}
