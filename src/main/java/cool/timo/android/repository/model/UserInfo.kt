/*
 * Carries one user's relationship flags, follower and fan counts, profile, albums, skills,
 * backgrounds, family and online code, and makes it Parcelable so it can travel in Intents and
 * Bundles. writeToParcel emits every field in declaration order, and the Parcel constructor reads
 * them back in that same order, so the two sides must change together: adding, removing or
 * reordering a field on only one side shifts every later read. isOnline combines the online code
 * with global configuration and the signed-in user's id.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable
import cool.timo.android.helper.config.GlobalConfigsHelper
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.ui.family.FamilyInfo

data class UserInfo(
    var block: Boolean?,
    val blocked: Boolean?,
    var follow: Boolean?,
    var followed: Boolean?,
    var followerNum: Int,
    var fansNum: Int,
    var tis: String?,
    val userId: Long,
    var userAlbums: List<UserAlbum>?,
    val userProfile: UserProfile?,
    val userSkillInfos: List<SkillInfo>?,
    var proxyHeader: String?,
    var accessToken: String?,
    val no: Long? = 0,
    val remove: Boolean = false,
    var backgrounds: List<UserAlbum>?,
    var family: FamilyInfo?,
    var online: Int?

) : Parcelable {



    /**
     * Returns true only when online is exactly 0, GlobalConfigsHelper does not mark the user as
     * special, and the user is not the current user. For example, online = 0 for someone else who
     * isn't special gives true, while online = null or 1, or viewing your own entry, gives false.
     */
    fun isOnline(): Boolean {
        return online !=null && online==0 && !GlobalConfigsHelper.getInstance().isSpecialUser(userId) && CurrentUserHelper.getCurrentUserId() != userId
    }

    // Nullable values and lists are preceded by a presence flag (0 = null, 1 = present)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readLong(),
        if (parcel.readInt() == 0) null else List(parcel.readInt()) { UserAlbum.CREATOR.createFromParcel(parcel) },
        if (parcel.readInt() == 0) null else UserProfile.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else List(parcel.readInt()) { SkillInfo.CREATOR.createFromParcel(parcel) },
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else List(parcel.readInt()) { UserAlbum.CREATOR.createFromParcel(parcel) },
        if (parcel.readInt() == 0) null else FamilyInfo.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt())

    /**
     * Each nullable field is written as a presence int (0 or 1) followed by its value, so a null
     * takes one slot and a present value takes two. The Parcel constructor depends on this exact
     * sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val block = this.block
        if (block == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The Boolean is stored as 1 or 0, and the reader maps any nonzero int back to true.
            parcel.writeInt(if (block) 1 else 0)
        }
        val blocked = this.blocked
        if (blocked == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (blocked) 1 else 0)
        }
        val follow = this.follow
        if (follow == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (follow) 1 else 0)
        }
        val followed = this.followed
        if (followed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (followed) 1 else 0)
        }
        // Non-null fields such as the counts and userId are written bare, with no presence flag.
        parcel.writeInt(followerNum)
        parcel.writeInt(fansNum)
        parcel.writeString(tis)
        parcel.writeLong(userId)
        val userAlbums = this.userAlbums
        if (userAlbums == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size goes before the elements so that the reader's List(size) builder consumes
            // exactly that many UserAlbum records. An empty list writes 1 then 0.
            parcel.writeInt(userAlbums.size)
            for (album in userAlbums) {
                album.writeToParcel(parcel, flags)
            }
        }
        val userProfile = this.userProfile
        if (userProfile == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Nested objects are written inline with no type tag, so the reader must use the
            // matching CREATOR, which here is UserProfile.
            userProfile.writeToParcel(parcel, flags)
        }
        val userSkillInfos = this.userSkillInfos
        if (userSkillInfos == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(userSkillInfos.size)
            for (info in userSkillInfos) {
                info.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(proxyHeader)
        parcel.writeString(accessToken)
        val no = this.no
        if (no == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // no defaults to 0 but can still be null, which is why a flag comes before the Long.
            parcel.writeLong(no)
        }
        parcel.writeInt(if (remove) 1 else 0) // 序列化 remove 字段
        val backgrounds = this.backgrounds
        if (backgrounds == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(backgrounds.size)
            for (album in backgrounds) {
                album.writeToParcel(parcel, flags)
            }
        }
        val family = this.family
        if (family == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            family.writeToParcel(parcel, flags)
        }
        val online = this.online
        if (online == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(online)
        }
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion named CREATOR to rebuild UserInfo instances and arrays.
     * newArray fills the array with nulls.
     */
    companion object CREATOR : Parcelable.Creator<UserInfo> {
        override fun createFromParcel(parcel: Parcel): UserInfo {
            return UserInfo(parcel)
        }

        override fun newArray(size: Int): Array<UserInfo?> {
            return arrayOfNulls(size)
        }
    }

}
