/*
 * Carries a reply to a moment comment as a Parcelable, so it can move between Android components.
 * Each nullable Long is written as an int flag (0 for null, 1 for present), followed by the value
 * only when present, and then the content string goes last. createFromParcel reads in exactly the
 * same order, so both methods must change together.
 */
package cool.timo.android.repository.model.body

import android.os.Parcel
import android.os.Parcelable

data class ReplyCommentRequest(
  val commentId: Long?, // 留言的ID
  val momentId: Long?, // 留言所属朋友圈的ID
  val byReplyUserId: Long?, // 被回复人的用户ID
  val byReplyId: Long?, // 被回复的回复ID
  val content: String?  // 回复内容
) : Parcelable {
  companion object CREATOR : Parcelable.Creator<ReplyCommentRequest> {
    override fun createFromParcel(parcel: android.os.Parcel): ReplyCommentRequest {
      // Reading must follow the write order: four flag-prefixed Longs, then content.
      return ReplyCommentRequest(
        if (0 == parcel.readInt()) null else parcel.readLong(),
        if (0 == parcel.readInt()) null else parcel.readLong(),
        if (0 == parcel.readInt()) null else parcel.readLong(),
        if (0 == parcel.readInt()) null else parcel.readLong(),
        parcel.readString()
      )
    }

    override fun newArray(size: Int): Array<ReplyCommentRequest?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, dest: Int) {
    // Example: commentId 42 writes 1 then 42, while null writes only 0, so the reader skips
    // readLong and yields null.
    if (null == commentId) out.writeInt(0) else {
      out.writeInt(1)
      out.writeLong(commentId)
    }
    if (null == momentId) out.writeInt(0) else {
      out.writeInt(1)
      out.writeLong(momentId)
    }
    if (null == byReplyUserId) out.writeInt(0) else {
      out.writeInt(1)
      out.writeLong(byReplyUserId)
    }
    if (null == byReplyId) out.writeInt(0) else {
      out.writeInt(1)
      out.writeLong(byReplyId)
    }
    out.writeString(content)
  }
}
