/*
 * Holds one page of comment replies, the id for the next page, and a reply count, as a Parcelable.
 * The list is written as a presence flag, then its size, then each MomentCommentContent through
 * its own writeToParcel. Reading mirrors this with MomentCommentContent.CREATOR, so both classes'
 * parcel formats must stay in step.
 */
package cool.timo.android.repository.model.body

import android.os.Parcel
import android.os.Parcelable

data class ReplyListResponse(
  val datas: List<MomentCommentContent>?,
  val nextReplyId: Long?,
  val replyNum: Int = 0
) :
  Parcelable {
  companion object CREATOR : Parcelable.Creator<ReplyListResponse> {
    override fun createFromParcel(parcel: android.os.Parcel): ReplyListResponse {
      return ReplyListResponse(
        if (0 == parcel.readInt()) null
        else parcel.readInt().let { size ->
          ArrayList<MomentCommentContent>(size).apply {
            // An empty list writes flag 1 and size 0, so it reads back as an empty list, not null.
            for (i in 0 until size) {
              add(MomentCommentContent.CREATOR.createFromParcel(parcel))
            }
          }
        },
        if (0 == parcel.readInt()) null else parcel.readLong(),
        parcel.readInt()
      )
    }

    override fun newArray(size: Int): Array<ReplyListResponse?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: android.os.Parcel, flags: Int) {
    if (null == datas) out.writeInt(0)
    else {
      out.writeInt(1)
      out.writeInt(datas.size)
      datas.forEach {
        it.writeToParcel(out, flags)
      }
    }
    if (null == nextReplyId) out.writeInt(0) else {
      out.writeInt(1)
      out.writeLong(nextReplyId)
    }
    // replyNum has no flag; its default of 0 applies only to constructor calls.
    out.writeInt(replyNum)
  }
}
