/*
 * Holds one family record and moves it between Android components through a Parcel. writeToParcel
 * flattens the fields in constructor order, and Creator.createFromParcel rebuilds a FamilyInfo by
 * reading them back in that same order. The two methods must stay in lockstep: adding, removing or
 * reordering a field in one without the other shifts every later read. The state helpers only
 * interpret the state string.
 */
package cool.timo.android.ui.family

import android.os.Parcel
import android.os.Parcelable

data class FamilyInfo(var id:String?,
                      var intro:String?,
                      var familyName:String?,
                      var avatar:String?,
                      var badge:String?,
                      var badgeBackground:String?,
                      var bgId:String?,
                      var createTime:Long?,
                      var updateTime:Long?,
                      var num:Int? = 0,
                      var maxNum:Int? = 0,
                      var state:String?,
                      var userId:Long?,
                      var userNo:Long?,
                      var role:Int?) :Parcelable{

    /**
     * Compares against the literal first so a null state gives false rather than throwing; with
     * null state all four checks return false.
     */
    fun isApplyState():Boolean{
        return "apply" == state
    }

    fun isInState():Boolean{
        return "in" == state
    }

    fun isNoApplyState():Boolean{
        return "noApply" == state
    }

    fun isInOtherState():Boolean{
        return "inOther" == state
    }

    /**
     * Strings go in directly because Parcel string calls accept null; numeric fields cannot, so
     * each gets a presence flag first.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(intro)
        parcel.writeString(familyName)
        parcel.writeString(avatar)
        parcel.writeString(badge)
        parcel.writeString(badgeBackground)
        parcel.writeString(bgId)
        // Flag 0 means null and no value follows; otherwise flag 1 then the value. createTime =
        // 1234 writes 1 then 1234, while null writes only 0.
        if (createTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(createTime!!)
        }
        if (updateTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(updateTime!!)
        }
        if (num == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(num!!)
        }
        if (maxNum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(maxNum!!)
        }

        // State is written between maxNum and userId, and createFromParcel reads it at the same
        // position.
        parcel.writeString(state)

        if (userId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(userId!!)
        }

        if (userNo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(userNo!!)
        }

        if (role == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(role!!)
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator :Parcelable.Creator<FamilyInfo>{
        /**
         * Arguments are evaluated left to right, so each readInt flag is consumed just before the
         * value it guards; a 0 flag skips the value read.
         */
        override fun createFromParcel(parcel: Parcel): FamilyInfo = FamilyInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt()
        )

        override fun newArray(size: Int): Array<FamilyInfo?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FamilyInfo> = Creator()
    }
}
