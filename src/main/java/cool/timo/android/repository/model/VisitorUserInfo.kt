/*
 * Holds one visitor record and moves it across an Android Parcel. writeToParcel writes nine fields
 * in a fixed order, and CREATOR.createFromParcel reads them back in that same order into the
 * constructor, so the two lists must change together.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

class VisitorUserInfo(
    var userId: Long = 0,
    var nick: String?,
    var avatar: String?,
    var gender: Int = 0,
    var no: String?,
    var accessCount: Int = 0,
    var accessIndex: String?,
    var accessTime: Long = 0,
    var look: Int = 0, // 0 未读 1 已读
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(userId)
        parcel.writeString(nick)
        parcel.writeString(avatar)
        parcel.writeInt(gender)
        parcel.writeString(no)
        parcel.writeInt(accessCount)
        parcel.writeString(accessIndex)
        parcel.writeLong(accessTime)
        parcel.writeInt(look)
    }

    /**
     * Derived from look on each access, not stored. Only look == 0 counts as new, so 1 or any
     * other value counts as read.
     */
    val isNewRecord: Boolean
        get() = look == 0

    companion object CREATOR : Parcelable.Creator<VisitorUserInfo> {
        override fun createFromParcel(parcel: Parcel): VisitorUserInfo {
            // The arguments are positional and follow the write order: long, string, string, int,
            // string, int, string, long, int. A mismatch shifts every later read.
            return VisitorUserInfo(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<VisitorUserInfo?> {
            return arrayOfNulls(size)
        }
    }
}
