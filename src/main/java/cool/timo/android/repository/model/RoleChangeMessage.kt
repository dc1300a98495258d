/*
 * A user's role change in a room, made of two role strings, room and user ids, an optional
 * FounderInfo and an optional family-room flag. writeToParcel and the Parcel constructor share
 * this exact field order, so any change must be mirrored on both sides.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class RoleChangeMessage(
    var destRole: String,
    var roomId: Long,
    var srcRole: String,
    var userId: Long,
    var user: FounderInfo?,
    var familyRelatedRoom: Boolean? = false
) : Parcelable {
  constructor(source: Parcel) : this(
      source.readString()!!,
      source.readLong(),
      source.readString()!!,
      source.readLong(),
      source.readInt().let { if (it == 0) null else FounderInfo.CREATOR.createFromParcel(source) },
      source.readInt().let { if (it == 0) null else source.readInt() != 0 }
  )

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeString(destRole)
    writeLong(roomId)
    writeString(srcRole)
    writeLong(userId)
    val _user = user
    if (_user == null) {
      writeInt(0)
    } else {
      writeInt(1)
      _user.writeToParcel(dest, flags)
    }
    val _familyRelatedRoom = familyRelatedRoom
    if (_familyRelatedRoom == null) {
      writeInt(0)
    } else {
      writeInt(1)
      writeInt(if (_familyRelatedRoom) 1 else 0)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<RoleChangeMessage> =
        object : Parcelable.Creator<RoleChangeMessage> {
          override fun createFromParcel(source: Parcel): RoleChangeMessage =
              RoleChangeMessage(source)

          override fun newArray(size: Int): Array<RoleChangeMessage?> = arrayOfNulls(size)
        }
  }
}
