package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable
import cool.timo.android.ui.family.FamilyInfo

/**
 * Short form of a user, as carried by room messages, follow, block and search lists and the
 * customer list in the global configs.
 *
 * Every property has a default, so `SimpleUser(userId = id)` works and Gson (through the no-arg
 * constructor this gives) and Moshi both leave missing JSON fields at their defaults.
 *
 * The first fourteen parameters are also passed by position (CurrentUserHelper), so their order
 * must stay as it is.
 *
 * It implements Parcelable by hand rather than with @Parcelize because other models read it
 * inline through `SimpleUser.CREATOR.createFromParcel(parcel)`, which Kotlin code can only do
 * with a companion CREATOR.
 */
data class SimpleUser(
    val userId: Long = 0L,
    // 昵称
    var nick: String? = null,
    // 头像
    var avatar: String? = null,
    // 生日
    var birthday: String? = null,
    // 我是否拉黑了对方
    var block: Boolean? = null,
    // 对方是否拉黑了我
    var blocked: Boolean? = null,
    // 性别：1=男；2=女
    var gender: Int? = null,
    // 个人签名
    var intro: String? = null,
    // 我是否关注了对方
    var followed: Boolean? = null,
    // 关注列表：被关注的用户id
    var followedId: Long? = null,
    // 粉丝列表：粉丝的用户id
    var followersId: Long? = null,
    // 黑名单：被拉黑的用户id
    var targetId: Long? = null,
    // 头像框id
    var boxId: String? = null,
    // 靓号/显示编号
    var no: Long? = null,
    // 萌新
    var cuteNew: Boolean = false,
    var family: FamilyInfo? = null,
    // 聊天室昵称颜色
    var color: String? = null
) : Parcelable {

    /**
     * Builds a user from the sender fields of a channel message: userName is the nick,
     * userAvatarUrl the avatar and userGender the gender.
     */
    constructor(
        userId: Long,
        userName: String?,
        userAvatarUrl: String?,
        userGender: Int?
    ) : this(userId = userId, nick = userName, avatar = userAvatarUrl, gender = userGender)

    /**
     * Only codes 1 and 2 map to a gender; a null or any other value is UNKNOWN.
     */
    val genderType: GenderType
        get() = when (gender) {
            1 -> GenderType.MALE
            2 -> GenderType.FEMALE
            else -> GenderType.UNKNOWN
        }

    /**
     * True only for gender 1, so a null gender counts as not male.
     */
    val isMale: Boolean
        get() = gender == 1

    /**
     * Reads in exactly the order writeToParcel writes. Each nullable number, boolean and the
     * family are preceded by a 0/1 presence flag; strings carry null themselves.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else FamilyInfo.CREATOR.createFromParcel(parcel),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(userId)
        parcel.writeString(nick)
        parcel.writeString(avatar)
        parcel.writeString(birthday)
        writeNullableBoolean(parcel, block)
        writeNullableBoolean(parcel, blocked)
        val gender = this.gender
        if (gender == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(gender)
        }
        parcel.writeString(intro)
        writeNullableBoolean(parcel, followed)
        writeNullableLong(parcel, followedId)
        writeNullableLong(parcel, followersId)
        writeNullableLong(parcel, targetId)
        parcel.writeString(boxId)
        writeNullableLong(parcel, no)
        parcel.writeInt(if (cuteNew) 1 else 0)
        val family = this.family
        if (family == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // FamilyInfo writes its own fields inline here, so its reader must consume exactly
            // what it wrote.
            family.writeToParcel(parcel, flags)
        }
        parcel.writeString(color)
    }

    private fun writeNullableBoolean(parcel: Parcel, value: Boolean?) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (value) 1 else 0)
        }
    }

    private fun writeNullableLong(parcel: Parcel, value: Long?) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SimpleUser> {
        override fun createFromParcel(parcel: Parcel): SimpleUser {
            return SimpleUser(parcel)
        }

        override fun newArray(size: Int): Array<SimpleUser?> {
            return arrayOfNulls(size)
        }
    }
}
