/*
 * Holds the optional comment and reply counts returned after a comment is deleted, so they can be
 * parcelled between Android components. Each nullable Int travels as a presence flag, followed by
 * the value only when it is present.
 */
package cool.timo.android.repository.model.body

import android.os.Parcel
import android.os.Parcelable

data class DeleteCommentResponse(
        val commentNum: Int?,
        val replyNum: Int?
) : Parcelable {
    /**
     * A 0 flag yields null and consumes no value. So a parcel holding 1, 3, 0 decodes to
     * commentNum 3 and replyNum null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt().takeUnless { it == 0 }?.let { parcel.readInt() },
            parcel.readInt().takeUnless { it == 0 }?.let { parcel.readInt() }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (commentNum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(commentNum)
        }
        if (replyNum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(replyNum)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeleteCommentResponse> {
        override fun createFromParcel(parcel: Parcel): DeleteCommentResponse {
            return DeleteCommentResponse(parcel)
        }

        override fun newArray(size: Int): Array<DeleteCommentResponse?> {
            return arrayOfNulls(size)
        }
    }
}
