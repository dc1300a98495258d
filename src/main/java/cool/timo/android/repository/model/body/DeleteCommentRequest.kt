/*
 * Carries the three optional ids of a comment deletion through Android Parcels. Each nullable Long
 * is flattened as an int presence flag (0 absent, 1 present) followed by the long only when
 * present. The Parcel constructor reads them back in the same moment, comment, reply order.
 */
package cool.timo.android.repository.model.body

import android.os.Parcel
import android.os.Parcelable

data class DeleteCommentRequest(
        val momentId: Long?,
        val commentId: Long?,
        val replyId: Long?
) : Parcelable {
    /**
     * Each field reads a flag and, only when it is non-zero, a long. For example, flags 1, 0, 1
     * with longs 5 and 9 decode to (5, null, 9). This order must match writeToParcel exactly, or
     * the later fields read shifted values.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt().takeUnless { it == 0 }?.let { parcel.readLong() },
            parcel.readInt().takeUnless { it == 0 }?.let { parcel.readLong() },
            parcel.readInt().takeUnless { it == 0 }?.let { parcel.readLong() }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (momentId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(momentId)
        }
        if (commentId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(commentId)
        }
        if (replyId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(replyId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeleteCommentRequest> {
        override fun createFromParcel(parcel: Parcel): DeleteCommentRequest {
            return DeleteCommentRequest(parcel)
        }

        override fun newArray(size: Int): Array<DeleteCommentRequest?> {
            return arrayOfNulls(size)
        }
    }

}
