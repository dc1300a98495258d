/*
 * Describes a recommended room with its owner, member lists, total and family, and moves it
 * through an Android Parcel. The Parcel constructor mirrors writeToParcel field for field.
 * Nullable values carry a leading 0/1 int flag, and each list writes its size before its elements.
 * getAllUser builds a combined user list once and caches it in allUsers, which is then parcelled
 * too. Equality and hashing use roomId alone, so two instances with different members compare
 * equal.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable
import cool.timo.android.ui.family.FamilyInfo
import java.util.Objects

data class RoomRecommend(
    val ownerId: Long?,
    val ownerInfo: RoomUser?,
    val roomId: Long,
    val roomInfo: RoomInfo,
    val users: List<RoomUser>?,
    val audienceList: List<RoomUser>?,
    val total: Int = 0,
    var allUsers: List<RoomUser>?,
    var family: FamilyInfo?,
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them, and any mismatch shifts every later
     * read. roomInfo has no presence flag, so it must always be present in the parcel.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else RoomUser.CREATOR.createFromParcel(
            parcel
        ),
        parcel.readLong(),
        RoomInfo.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else arrayListOf<RoomUser>().apply {
            // The size int follows the presence flag. A size of zero yields an empty list rather
            // than null.
            repeat(
                parcel.readInt()
            ) {
                add(RoomUser.CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) null else arrayListOf<RoomUser>().apply {
            repeat(
                parcel.readInt()
            ) {
                add(RoomUser.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt(),
        if (parcel.readInt() == 0) null else arrayListOf<RoomUser>().apply {
            repeat(
                parcel.readInt()
            ) {
                add(RoomUser.CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) null else FamilyInfo.CREATOR.createFromParcel(parcel)
    ) {
    }

    /**
     * Lazily fills allUsers with the owner first, then users, then audienceList, skipping any null
     * parts. For example, an owner, two users and no audience give three entries. Once allUsers is
     * set, including when it comes from a parcel, it is returned without being rebuilt.
     */
    fun getAllUser(): List<RoomUser>? {
        if (allUsers == null) {
            allUsers = arrayListOf<RoomUser>().apply {
                ownerInfo?.let { add(it) }
                users?.let {
                    if (it.isNotEmpty()) {
                        addAll(it)
                    }
                }
                audienceList?.let {
                    if (it.isNotEmpty()) {
                        addAll(it)
                    }
                }
            }
        }
        return allUsers
    }

    /**
     * Hashes only roomId to match equals, so sets and maps keep one entry per room.
     */
    override fun hashCode(): Int {
        return Objects.hashCode(roomId)
    }

    override fun equals(other: Any?): Boolean {
        return (other === this
                || other is RoomRecommend
                && other.roomId == roomId)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (ownerId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(ownerId)
        }
        if (ownerInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            ownerInfo.writeToParcel(parcel, flags)
        }
        parcel.writeLong(roomId)
        roomInfo.writeToParcel(parcel, flags)
        if (users == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(users.size)
            users.forEach { it.writeToParcel(parcel, flags) }
        }
        if (audienceList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(audienceList.size)
            audienceList.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeInt(total)
        // allUsers is a var, so it is read here with safe calls, and the size falls back to 0.
        if (allUsers == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(allUsers?.size ?: 0)
            allUsers?.forEach { it.writeToParcel(parcel, flags) }
        }

        // Written last, to match the final argument read by the Parcel constructor.
        if (null == family) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            family!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoomRecommend> {
        override fun createFromParcel(parcel: Parcel): RoomRecommend {
            return RoomRecommend(parcel)
        }

        override fun newArray(size: Int): Array<RoomRecommend?> {
            return arrayOfNulls(size)
        }
    }
}
