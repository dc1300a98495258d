/*
 * Holds one user's profile and seat state in a room and passes it between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor share one fixed field order. Nullable
 * non-string fields are preceded by an int flag, 1 for present and 0 for null, so both sides must
 * change together. isAtLeast compares roomRole strings.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable
import cool.timo.android.ui.family.FamilyInfo

data class RoomUser(
    var avatar: String,
    val gender: Int,
    var nick: String,
    val userId: Long,
    var intro: String? = "",
    val levelName: String? = "",
    val roomId: Long?,
    val seq: String?,  // 座位号
    var isInvited: Boolean? = false,  // 受邀未上座
    var isMaster: Boolean? = false,
    var no: Long? = 0,
    var cuteNew: Boolean? = false,
    var family: FamilyInfo? = null,
    var roomRole: String?
) : Parcelable {
    /**
     * Maps the raw code: 1 gives MALE, 2 gives FEMALE, and any other value, including 0, gives
     * UNKNOWN.
     */
    val genderType: GenderType
        get() = when (gender) {
            1 -> GenderType.MALE
            2 -> GenderType.FEMALE
            else -> GenderType.UNKNOWN
        }

    /**
     * Returns true only when the given role is non-empty, differs from this user's roomRole and
     * matches a listed branch. With roomRole "admin", "owner" gives true; with roomRole "owner",
     * "admin" gives false, because the admin branch passes only a null or "user" role.
     */
    fun isAtLeast(role: String?): Boolean {
        if (role.isNullOrEmpty()) return false
        // Equal roles yield false, so a user whose roomRole is "owner", checked against "owner",
        // gets false.
        if (this.roomRole == role) return false
        // 只判断房主、家族长和管理
        return when (role) {
            "owner" -> true
            "familyLeader" -> true
            "admin" -> this.roomRole == null || this.roomRole == "user"
            else -> false
        }
    }

    val isMale: Boolean
        get() = gender == 1

    /**
     * Reads fields in exactly the order writeToParcel writes them. avatar and nick use !!, so a
     * null string in either slot throws NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readInt().let {
            // The flag int is consumed first; the FamilyInfo body is read only when that flag is
            // nonzero.
            if (it != 0) FamilyInfo.CREATOR.createFromParcel(parcel)
            else null
        },
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(avatar)
        parcel.writeInt(gender)
        parcel.writeString(nick)
        parcel.writeLong(userId)
        parcel.writeString(intro)
        parcel.writeString(levelName)
        // Writes flag 1 and then the value, or flag 0 alone, which matches the readInt check in
        // the Parcel constructor.
        roomId?.let {
            parcel.writeInt(1)
            parcel.writeLong(roomId)
        } ?: run {
            parcel.writeInt(0);
        }
        parcel.writeString(seq)
        isInvited?.let {
            parcel.writeInt(1)
            // Booleans are written as ints after the presence flag, 1 for true and 0 for false.
            parcel.writeInt(if (it) 1 else 0)
        } ?: run {
            parcel.writeInt(0)
        }
        isMaster?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: run {
            parcel.writeInt(0)
        }
        no?.let {
            parcel.writeInt(1)
            parcel.writeLong(no!!)
        } ?: run {
            parcel.writeInt(0)
        }
        cuteNew?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: run {
            parcel.writeInt(0)
        }
        family?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(roomRole)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoomUser> {
        override fun createFromParcel(parcel: Parcel): RoomUser {
            return RoomUser(parcel)
        }

        override fun newArray(size: Int): Array<RoomUser?> {
            return arrayOfNulls(size)
        }
    }
}
