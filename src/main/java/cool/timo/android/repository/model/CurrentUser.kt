/*
 * Holds the signed-in user's two tokens and UserInfo, and derives profile values and display
 * values from that UserInfo. It travels through an Android Parcel: writeToParcel writes the tokens
 * and then the UserInfo fields. CREATOR reads them back in that same order, so both sides must
 * change together.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable
import cool.timo.android.R
import cool.timo.android.helper.config.ServerTimeHelper
import cool.timo.android.inner.utils.DateUtils
import cool.timo.android.inner.utils.getString

/**
 *
 * @desc : 当前用户
 */
data class CurrentUser(
    var accessToken: String,
    var refreshToken: String,
    val userInfo: UserInfo
) :
    Parcelable {
    companion object CREATOR : Parcelable.Creator<CurrentUser> {
        override fun createFromParcel(parcel: Parcel): CurrentUser {
            // Values are read in write order. A null token in the parcel throws at the !! instead
            // of becoming an empty token.
            return CurrentUser(
                parcel.readString()!!,
                parcel.readString()!!,
                UserInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<CurrentUser?> {
            return arrayOfNulls(size)
        }
    }

    val userId get() = userInfo.userId
    val avatar get() = userInfo.userProfile?.avatar
    val avatarBoxId get() = userInfo.userProfile?.boxId
    val nickName get() = userInfo.userProfile?.nick
    val gender get() = userInfo.userProfile?.gender
    val createTime get() = userInfo.userProfile?.createTime ?: 0L
    val genderStr
        get() = when (gender) {
            1 -> getString(R.string.gender_male)
            2 -> getString(R.string.gender_female)
            else -> ""
        }

    val enGenderStr
        get() = when (gender) {
            1 -> "male"
            2 -> "female"
            else -> "unKnow"
        }
    /**
     * A missing gender counts as male, so this is false only for a non-null gender other than 1.
     */
    val isMale get() = (gender ?: 1) == 1
    /**
     * A missing profile or createTime measures from 0. The + 1 turns an interval of 0 from
     * getIntervalDay into day 1.
     */
    val joinDay: Int
        get() = DateUtils.getIntervalDay(
            ServerTimeHelper.getInstance().getServerClock(), userInfo.userProfile?.createTime ?: 0L
        ) + 1

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(accessToken)
            writeString(refreshToken)
            userInfo.writeToParcel(this, flags)
        }
    }

}
