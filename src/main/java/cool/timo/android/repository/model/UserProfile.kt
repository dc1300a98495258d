/*
 * Holds a user's profile so it can be passed through a Parcel, and turns its gender code and
 * birthday string into values ready for display. writeToParcel and the Parcel constructor must
 * handle the fields in the same order. Each nullable Long time is written as an int flag, followed
 * by the value only when the value is present. The display helpers map gender codes 1 and 2 and
 * use DateUtils for the birthday, giving 0 or an empty string when no date comes back.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable
import cool.timo.android.R
import cool.timo.android.inner.utils.DateUtils
import cool.timo.android.inner.utils.getString

data class UserProfile(val userId: Long,
                       val no: String,
                       // 用户昵称
                       var nick: String,
                       // 用户性别：1=男；2=女
                       val gender: Int,
                       // 用户头像
                       var avatar: String,
                       // 用户生日
                       var birthday: String?,
                       // 个人签名
                       var intro: String?,
                       // 更新时间
                       val updateTime: Long?,
                       // 创建时间
                       val createTime: Long?,

                       val boxId: String?) : Parcelable {


    /**
     * Reads the fields in the order writeToParcel writes them. A null read for no, nick or avatar
     * throws because of the non-null assertions. For each time field, a flag of 0 gives null and
     * any other flag reads the following long.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
        parcel.readString()
    ) {
    }

    companion object CREATOR : Parcelable.Creator<UserProfile> {
        override fun createFromParcel(parcel: Parcel): UserProfile {
            return UserProfile(parcel)
        }

        override fun newArray(size: Int): Array<UserProfile?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Code 1 maps to MALE and 2 to FEMALE; any other value, such as 0 or 3, maps to UNKNOWN.
     */
    fun getGenderType(): GenderType {
        return when(gender) {
            1 -> GenderType.MALE
            2 -> GenderType.FEMALE
            else -> GenderType.UNKNOWN
        }
    }

    /**
     * Uses the same codes as getGenderType, but returns localized text, and an empty string for
     * any other code.
     */
    fun getGenderStr(): String {
        return when(gender) {
            1 -> getString(R.string.gender_male)
            2 -> getString(R.string.gender_female)
            else -> ""
        }
    }

    /**
     * Returns 0 whenever parseStrToDate gives null, so 0 can mean either no birthday or age zero.
     */
    fun getAge(): Int {
        val date = DateUtils.parseStrToDate(birthday)
        return if (date != null) DateUtils.getAge(date) else 0
    }

    fun getBirthdayStr(): String {
        return DateUtils.parseStrToStr(birthday) ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(userId)
        parcel.writeString(no)
        parcel.writeString(nick)
        parcel.writeInt(gender)
        parcel.writeString(avatar)
        parcel.writeString(birthday)
        parcel.writeString(intro)
        // The flag tells the reader whether a long follows. A null time writes only 0; a time of
        // 1000 writes 1 and then 1000.
        if (updateTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(updateTime!!)
        }
        if (createTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(createTime!!)
        }
        parcel.writeString(boxId)
    }
}
