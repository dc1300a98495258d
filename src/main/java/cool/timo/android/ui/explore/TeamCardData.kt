/*
 * Holds one team card, with its author, content, publish and invite status, and room, and lets it
 * pass through Android parcels. writeToParcel and the Parcel constructor must keep the same field
 * order. Each nullable non-string field is preceded by an int presence flag. Equality and hashing
 * depend only on cardId. The helper checks compare the mutable status strings against the
 * companion constants.
 */
package cool.timo.android.ui.explore

import android.os.Parcel
import android.os.Parcelable
import cool.timo.android.repository.model.RoomLevel
import java.util.Objects

/**
 * Status fields are vars so a card can be updated in place. Changing them never affects equals or
 * hashCode, because those use only cardId.
 */
data class TeamCardData(
    val userId: Long?,
    val avatarUrl: String?,
    val gender: Int?,
    val nickname: String?,
    var content: TeamCardContent?,
    val createTime: Long = 0L,
    val cardId: Long?,
    val cardType: String?,
    val skillLevel: RoomLevel?,
    var publishStatus: String?,
    var inviteState: String?,
    var publishStartTime: String?,
    var publishEndTime: String?,
    var state: String?,
    var isFirstCreate: Boolean = false,
    var roomId: Long?,
    var seq: String?,
    var clientType: String?,
    var roomType: String?
) : Parcelable {


    companion object {


        /**
         * publishStatus values. isPublishStatus is true only for PUBLISH_STATUS_START.
         */
        const val PUBLISH_STATUS_START = "start"

        const val PUBLISH_STATUS_END = "end"

        /**
         * inviteState values. isNoInviteState checks only INVITE_STATE_NO.
         */
        const val INVITE_STATE_INVITE = "invite"

        const val INVITE_STATE_NO = "no_invite"

        /**
         * state values. isOpenState is true only for STATE_OPEN, so null or any other string reads
         * as not open.
         */
        const val STATE_OPEN = "open"

        const val STATE_CLOSE = "close"

        @JvmField
        val CREATOR = object : Parcelable.Creator<TeamCardData?> {
            override fun createFromParcel(parcel: Parcel): TeamCardData? {
                return TeamCardData(parcel)
            }

            override fun newArray(size: Int): Array<TeamCardData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A leading int of 0 means the
     * field was null and nothing more follows for it, so userId 42 arrives as 1 then 42, and a
     * null userId as a single 0. isFirstCreate is stored as an int, and any nonzero value reads as
     * true.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else TeamCardContent.CREATOR.createFromParcel(parcel),
        parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else RoomLevel.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (userId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(userId)
        }
        parcel.writeString(avatarUrl)
        if (gender == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(gender)
        }
        parcel.writeString(nickname)
        if (content == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested content writes its fields inline here, and TeamCardContent.CREATOR reads
            // them back at the same position.
            content!!.writeToParcel(parcel, flags)
        }
        // createTime is non-nullable, so it is written with no presence flag, unlike the ids
        // around it.
        parcel.writeLong(createTime)
        if (cardId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(cardId)
        }
        parcel.writeString(cardType)
        if (skillLevel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            skillLevel?.writeToParcel(parcel, flags)
        }
        parcel.writeString(publishStatus)
        parcel.writeString(inviteState)
        parcel.writeString(publishStartTime)
        parcel.writeString(publishEndTime)
        parcel.writeString(state)
        parcel.writeInt(if (isFirstCreate) 1 else 0)
        if (roomId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(roomId!!)
        }
        parcel.writeString(seq)
        parcel.writeString(clientType)
        parcel.writeString(roomType)
    }

    fun isOpenState() = state == STATE_OPEN

    fun isPublishStatus()= publishStatus == PUBLISH_STATUS_START

    fun isNoInviteState()= inviteState == INVITE_STATE_NO

    /**
     * Uses only cardId to match equals, so cards with the same id land in the same hash bucket.
     */
    override fun hashCode(): Int {
        return Objects.hashCode(cardId)
    }

    /**
     * Two cards are equal when their cardId values match, whatever their other fields hold. An
     * object of another type is treated as having a null cardId.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        } else {
            val another = if (other is TeamCardData) other else null
            val anotherId = another?.cardId ?: null
            if (anotherId != this.cardId) {
                return false
            }
            return true
        }
    }

    /**
     * True only when roomType is exactly the lowercase string "game".
     */
    fun inGameRoom(): Boolean {
        return "game" == roomType
    }
}
