/*
 * Parcels a comment request whose moment id, author id and text may each be null. Each nullable
 * Long is written as an int presence flag, 1 or 0, followed by the value only when present, while
 * content goes through writeString, which accepts null. createFromParcel must read flags and
 * values in exactly this order; for example momentId=5, authorId=null writes 1, 5L, 0, then the
 * string.
 */
package cool.timo.android.repository.model.body

import android.os.Parcel
import android.os.Parcelable

/**
 * @param momentId: Long, id of the commented moment
 * @param authorId: Long, who leave a comment
 * @param content: String, comment text
 */

data class MomentCommentRequest(
    val momentId: Long?,
    val authorId: Long?,
    val content: String?,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (momentId != null) {
            parcel.writeInt(1)
            parcel.writeLong(momentId)
        } else
            parcel.writeInt(0)

        if (authorId != null) {
            parcel.writeInt(1)
            parcel.writeLong(authorId)
        } else
            parcel.writeInt(0)

        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MomentCommentRequest> {
        override fun createFromParcel(parcel: Parcel): MomentCommentRequest {
            return MomentCommentRequest(
                momentId = if (parcel.readInt() != 0) {
                    // Reached only when the flag just read was non-zero, so a long is consumed
                    // only where one was written.
                    requireNotNull(parcel.readLong())
                } else
                null,
                authorId = if (parcel.readInt() != 0) {
                    requireNotNull(parcel.readLong())
                } else
                    null,
                content = parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<MomentCommentRequest?> {
            return arrayOfNulls(size)
        }
    }
}
