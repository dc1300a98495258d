/*
 * Parcelable holder of the three optional ids used to delete a reply. Unlike DeleteCommentRequest,
 * the fields are flattened in reply, comment, moment order. Each one is an int presence flag and,
 * when set, a long.
 */
package cool.timo.android.repository.model.body

import android.os.Parcel
import android.os.Parcelable

data class DeleteReplyRequest(
        val replyId: Long?,
        val commentId: Long?,
        val momentId: Long?
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readInt().takeUnless { it == 0 }?.let { parcel.readLong() },
            parcel.readInt().takeUnless { it == 0 }?.let { parcel.readLong() },
            parcel.readInt().takeUnless { it == 0 }?.let { parcel.readLong() }) {
    }

    /**
     * The write order replyId, commentId, momentId must mirror the Parcel constructor. A null id
     * writes only its 0 flag, so one instance occupies between three and six values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (replyId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(replyId)
        }
        if (commentId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(commentId)
        }
        if (momentId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(momentId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeleteReplyRequest> {
        override fun createFromParcel(parcel: Parcel): DeleteReplyRequest {
            return DeleteReplyRequest(parcel)
        }

        override fun newArray(size: Int): Array<DeleteReplyRequest?> {
            return arrayOfNulls(size)
        }
    }
}
