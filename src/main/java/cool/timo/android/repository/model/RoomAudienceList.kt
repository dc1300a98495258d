/*
 * One page of room audience users with a next-page string and an optional total, packed in the
 * order list, next, total.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class RoomAudienceList(
    val list: List<RoomUser>?,
    val next: String?,
    val total: Int?) : Parcelable {
  constructor(source: Parcel) : this(
      if (source.readInt() == 0) null else MutableList(source.readInt()) {
        RoomUser.CREATOR.createFromParcel(source)
      },
      source.readString(),
      source.readInt().let { if (it == 0) null else source.readInt() }
  )

  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    val tmpList = list
    if (tmpList == null) {
      writeInt(0)
    } else {
      writeInt(1)
      writeInt(tmpList.size)
      tmpList.forEach {
        it.writeToParcel(dest, flags)
      }
    }
    writeString(next)
    val tmpTotal = total
    if (tmpTotal == null) {
      writeInt(0)
    } else {
      writeInt(1)
      writeInt(tmpTotal)
    }
  }

  override fun describeContents() = 0

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<RoomAudienceList> = object : Parcelable.Creator<RoomAudienceList> {
      override fun createFromParcel(source: Parcel): RoomAudienceList = RoomAudienceList(source)
      override fun newArray(size: Int): Array<RoomAudienceList?> = arrayOfNulls(size)
    }
  }
}
