/*
 * Holds one feed item's author, text, counters and flags. It also hand-writes its Parcel form:
 * writeToParcel writes the fields in a fixed order, and Creator.createFromParcel reads them back
 * in exactly that order. Each nullable non-string field is preceded by an int marker, 0 for absent
 * and 1 for present. isOnline derives the shown online state from the online field, the global
 * config and the current user id.
 */
package cool.timo.android.repository.model.body

import android.os.Parcel
import android.os.Parcelable
import cool.timo.android.helper.config.GlobalConfigsHelper
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.ui.family.FamilyInfo

data class MomentData(
    val authorId: Long?,
    val avatarUrl: String?,
    val nickname: String?,
    var commentCount: Int = 0,
    var content: MomentContent?,
    val createTime: Long = 0L,
    var follow: Boolean = false,
    val momentId: Long?,
    val momentType: String?,
    var praiseCount: Int = 0,
    var praiseState: Boolean = false,
    var gender: Int = 0,
    var family: FamilyInfo?,
    var online: Int? // 0 = online
) : Parcelable {

    // Special users and the current user are never shown as online
    fun isOnline(): Boolean {
        // Per the field's comment, only 0 means online, so a null or any other value falls through
        // to false.
        if (online == 0) {
            // Authors for whom GlobalConfigsHelper.isSpecialUser returns true are reported offline
            // even when online is 0.
            if (GlobalConfigsHelper.getInstance().isSpecialUser(authorId)) {
                return false
            }

            // For example, online = 0 with an authorId equal to the current user's id gives false,
            // while any other author id gives true.
            return !(CurrentUserHelper.getCurrentUserId() == authorId)
        }

        return false
    }


    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) = parcel.run {
        // A null writes only the 0 marker with no payload; createFromParcel tests readInt() == 0
        // before reading the value.
        if (authorId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(authorId)
        }
        writeString(avatarUrl)
        writeString(nickname)
        writeInt(commentCount)

        if (content == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The nested content is written inline, so its bytes sit between commentCount and
            // createTime.
            content?.writeToParcel(parcel, flags)
        }

        writeLong(createTime)
        writeInt(if (follow) 1 else 0)

        if (momentId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(momentId)
        }

        writeString(momentType)
        writeInt(praiseCount)
        writeInt(if (praiseState) 1 else 0)
        writeInt(gender)

        if (family == null) {
            writeInt(0)
        } else {
            writeInt(1)
            family?.writeToParcel(parcel, flags)
        }

        // The marker keeps null distinct from 0, which means online, across a round trip.
        if ( online == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt( online!!)
        }
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<MomentData> {

        /**
         * The arguments follow writeToParcel's order, so reordering one side without the other
         * misreads every later field.
         */
        override fun createFromParcel(parcel: Parcel) = MomentData(
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            if (parcel.readInt() == 0) null else MomentContent.CREATOR.createFromParcel(parcel),
            parcel.readLong(),
            parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt(),
            if (parcel.readInt() == 0) null else FamilyInfo.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else parcel.readInt()
        )

        override fun newArray(size: Int): Array<MomentData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MomentData> = Creator()
    }
}
