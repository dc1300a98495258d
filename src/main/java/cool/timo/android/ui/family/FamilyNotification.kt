/*
 * Carries one family notification across Android Parcels by writing its thirteen fields in a fixed
 * order in writeToParcel and reading them back in the same order in CREATOR. Nullable numbers and
 * the nested family are each preceded by an int flag, 0 for null and 1 for present, while strings
 * go in directly because Parcel strings can hold null. The type and state fields are meant to be
 * compared against the companion's constant sets. FamilyNotificationResponse and
 * FamilyOnlineNotification embed this same layout, so any change to field order must be made in
 * both the writer and the reader.
 */
package cool.timo.android.ui.family

import android.os.Parcel
import android.os.Parcelable

data class FamilyNotification(
    var avatar: String?,
    var content: String?,
    var createTime: Long?,
    var family: FamilyInfo?,
    var familyId: String?,
    var gender: Int?,
    var id: Long?,
    var msg: String?,
    var nick: String?,
    var recvUserId: Long?,
    var state: String?,// 通知状态：apply（待处理）、notice （未读）、haveAgree(已同意)、haveRefused（已拒绝）
    var type: String?, // 通知类型：apply(申请入族)、agree_create（同意创建家族）、refused_create（拒绝创建家族）、admin_agree（同意申请入族）、admin_refused（拒绝申请入族）、admin_kick（族长踢人）、transfer_owner（转让族长）、refused（拒绝加入家族）、dissolve（解散家族）、kick（踢出家族）、out（退出家族）
    var userId: Long?
) : Parcelable {

    /**
     * The write order must match the constructor argument order in createFromParcel exactly,
     * because a single mismatch shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(avatar)
        parcel.writeString(content)
        // For example, a null createTime writes only 0, while createTime = 5 writes 1 and then 5L,
        // and the reader reads the long only after seeing the 1.
        if (createTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(createTime!!)
        }
        if (family == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The family is written inline right after its flag, so FamilyInfo.CREATOR must
            // consume exactly what FamilyInfo.writeToParcel produces here.
            family?.writeToParcel(parcel, flags)
        }
        parcel.writeString(familyId)
        if (gender == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(gender!!)
        }
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(id!!)
        }
        parcel.writeString(msg)
        parcel.writeString(nick)
        if (recvUserId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(recvUserId!!)
        }
        parcel.writeString(state)
        parcel.writeString(type)
        if (userId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(userId!!)
        }
    }

    /**
     * Returning 0 declares that no file descriptors are among the contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {

        /**
         * TYPE_APPLY and STATE_APPLY share the same string, so a check must look at the right
         * field, type or state.
         */
        const val TYPE_APPLY = "apply"
        const val TYPE_AGREE_CREATE = "agree_create"
        const val TYPE_REFUSED_CREATE = "refused_create"
        const val TYPE_ADMIN_AGREE = "admin_agree"
        const val TYPE_ADMIN_REFUSED = "admin_refused"
        const val TYPE_ADMIN_KICK = "admin_kick"
        const val TYPE_TRANSFER_OWNER = "transfer_owner"
        const val TYPE_REFUSED = "refused"
        const val TYPE_DISSOLVE = "dissolve"
        const val TYPE_KICK = "kick"
        const val TYPE_OUT = "out"
        const val STATE_APPLY = "apply"
        const val STATE_NOTICE = "notice"
        const val STATE_HAVE_AGREE = "haveAgree"
        const val STATE_HAVE_REFUSED = "haveRefused"

        @JvmField
        val CREATOR = object : Parcelable.Creator<FamilyNotification> {
            // Each conditional reads the flag first and reads the value only when the flag is
            // nonzero, mirroring writeToParcel step by step.
            override fun createFromParcel(parcel: Parcel): FamilyNotification {
                return FamilyNotification(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else FamilyInfo.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<FamilyNotification?> {
                return arrayOfNulls(size)
            }
        }
    }
}
