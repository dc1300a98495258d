/*
 * Holds one family member's record and lets Android pass it between components as a Parcel.
 * writeToParcel and CREATOR.createFromParcel must handle the ten fields in the same order with the
 * same null-flag scheme, so changing one side means changing the other the same way. isOnline
 * combines the online field with two helper lookups.
 */
package cool.timo.android.ui.family

import android.os.Parcel
import android.os.Parcelable

import cool.timo.android.helper.config.GlobalConfigsHelper
import cool.timo.android.helper.user.CurrentUserHelper

/**
 * All ten fields are nullable and mutable, and equals, hashCode and copy from the data class cover
 * every one of them.
 */
data class FamilyUserInfo(
    var id: Long?,
    /**
     * id of user
     */
    var userId: Long?,
    var nick: String?,
    var avatar: String?,
    var gender: Int?,
    var online: Int?,
    var role: Int?,
    var familyId: String?,
    var createTime: Long?,
    var lastOnlineTime: Long?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<FamilyUserInfo> {
        override fun createFromParcel(parcel: Parcel): FamilyUserInfo {
            // Kotlin evaluates these arguments left to right, so each read takes the next value in
            // the order writeToParcel wrote it; a 0 flag gives null and skips reading a value.
            return FamilyUserInfo(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<FamilyUserInfo?> {
            return arrayOfNulls(size)
        }

        /**
         * Values for role; this class never compares against them itself.
         */
        const val ROLE_OWNER = 1
        const val ROLE_ADMIN = 2

        const val ROLE_MEMBER = 5
    }

    /**
     * Gives true only when online is exactly 0, the helper does not flag userId as special, and
     * userId is not the current user's id.
     */
    fun isOnline(): Boolean {
        return online != null
                && online == 0
                && !GlobalConfigsHelper.getInstance().isSpecialUser(userId)
                // exclude current user
                && CurrentUserHelper.getCurrentUserId() != userId
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A present value writes flag 1 and then the Long, while null writes only flag 0; for
        // example id = 7 writes 1 then 7L, and id = null writes just 0.
        id?.let {
            out.writeInt(1)
            out.writeLong(it)
        } ?: kotlin.run {
            out.writeInt(0)
        }
        userId?.let {
            out.writeInt(1)
            out.writeLong(it)
        } ?: kotlin.run {
            out.writeInt(0)
        }
        // writeString accepts null itself, so string fields need no presence flag.
        out.writeString(nick)
        out.writeString(avatar)
        gender?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: kotlin.run {
            out.writeInt(0)
        }
        online?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: kotlin.run {
            out.writeInt(0)
        }
        role?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: kotlin.run {
            out.writeInt(0)
        }
        // familyId goes between role and createTime, which is where createFromParcel reads it.
        out.writeString(familyId)
        createTime?.let {
            out.writeInt(1)
            out.writeLong(it)
        } ?: kotlin.run {
            out.writeInt(0)
        }
        lastOnlineTime?.let {
            out.writeInt(1)
            out.writeLong(it)
        } ?: kotlin.run {
            out.writeInt(0)
        }
    }
}
