/*
 * Carries a report against a moment, a comment or a reply layer, as a Parcelable. reportId is an
 * Int and the three target ids are Longs, each written behind a 0/1 presence flag. The description
 * is non-null and is written without a flag.
 */
package cool.timo.android.repository.model.body

import android.os.Parcel
import android.os.Parcelable

data class ReportMoment(
  val reportId: Int? = null, // 检举类型ID
  val description: String, // 检举描述
  val targetId: Long? = null, // 检举对象的ID
  val commentId: Long? = null, // 检举朋友圈留言的ID
  val commentReplyId: Long? = null // 检举朋友圈留言回复层的ID
) : Parcelable {
  companion object CREATOR : Parcelable.Creator<ReportMoment> {
    override fun createFromParcel(parcel: android.os.Parcel): ReportMoment {
      // description is read with !!, so a parcel holding a null string at that position throws
      // NullPointerException.
      return ReportMoment(
        if (0 == parcel.readInt()) null else parcel.readInt(),
        parcel.readString()!!,
        if (0 == parcel.readInt()) null else parcel.readLong(),
        if (0 == parcel.readInt()) null else parcel.readLong(),
        if (0 == parcel.readInt()) null else parcel.readLong()
      )
    }

    override fun newArray(size: Int): Array<ReportMoment?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, dest: Int) {
    // Write order must match createFromParcel: reportId, description, targetId, commentId,
    // commentReplyId.
    if (null == reportId) out.writeInt(0)
    else {
      out.writeInt(1)
      out.writeInt(reportId)
    }
    out.writeString(description)
    if (null == targetId) out.writeInt(0) else {
      out.writeInt(1)
      out.writeLong(targetId)
    }
    if (null == commentId) out.writeInt(0) else {
      out.writeInt(1)
      out.writeLong(commentId)
    }
    if (null == commentReplyId) out.writeInt(0) else {
      out.writeInt(1)
      out.writeLong(commentReplyId)
    }
  }
}
