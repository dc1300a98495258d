/*
 * Pairs an integer integrity value with an optional ChooseSkillInfo so they can travel together in
 * a Parcel. The nested object is written inline, after a 1 or 0 flag, through its own
 * writeToParcel and CREATOR.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class UserDataIntegrity(val dataIntegrity: Int, val skillInfo: ChooseSkillInfo?) :
    Parcelable {
    /**
     * When the flag is 1, ChooseSkillInfo.CREATOR reads the following bytes directly, so its
     * format must match its writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        if (parcel.readInt() == 0) null else ChooseSkillInfo.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(dataIntegrity)
        skillInfo?.let {
            parcel.writeInt(1)
            skillInfo.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserDataIntegrity> {
        override fun createFromParcel(parcel: Parcel): UserDataIntegrity {
            return UserDataIntegrity(parcel)
        }

        override fun newArray(size: Int): Array<UserDataIntegrity?> {
            return arrayOfNulls(size)
        }
    }
}
