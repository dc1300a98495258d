/*
 * Holds the state of a joined room (tokens, mic seats, founder and owner info, family and display
 * settings) and moves it between Android components as a Parcelable. writeToParcel writes the
 * fields in a fixed order and the nested Creator reads them back in the same order, so the two
 * methods must change together. Nullable nested objects and nullable Booleans are written as a 0/1
 * presence int followed by the value only when it is present. The host checks compare the
 * signed-in user id from CurrentUserHelper with the founder and owner ids.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.ui.family.FamilyInfo

data class RoomData(
    var guideMsg:String?,
    var micInfos: MutableList<MicInfo>,
    var roomId: Long,
    var roomInfo: RoomInfo,
    var rtcToken: String,
    var roomRole: String? = "",
    var rtmToken: String,
    var seq: String,
    var skill: Skill?,
    var userId: Long,
    var heartbeat: Long,
    var shareRoomConfig: ShareRoomConfig?,
    var isFromMinimize: Boolean? = false,
    var ct: String? = "",
    var pack: String? = "",
    var enterSource: String? = "",
    var founderInfo: FounderInfo?,
    var ownerInfo: FounderInfo?,
    var audienceFlushTime: Int = 0,
    var roomSleepTime: Int = 0,
    var password: String?,
    var family: FamilyInfo?,
    var familyRelatedRoom: Boolean? = false,
    var newUserShowFlag: Boolean? = false,
    var roomSign: String?,
    var micSign: String?,
    var color: String?
) : Parcelable {



    /**
     * True when the current user is the room founder. If founderInfo or its userId is null, the
     * fallback -1 is used instead, and the `is Long` check returns false for any value not typed
     * Long before the ids are compared.
     */
    fun isOriginHost(): Boolean {
        val userId = CurrentUserHelper.getCurrentUserId()
        val founderId = founderInfo?.userId ?: -1
        if (founderId !is Long) {
            return false
        }
        return userId == founderId
    }

    /**
     * Same check as isOriginHost, but against ownerInfo. Founder and owner are held in separate
     * fields and may name different users.
     */
    fun isCurrentHost(): Boolean {
        val userId = CurrentUserHelper.getCurrentUserId()
        val ownerId = ownerInfo?.userId ?: -1
        if (ownerId !is Long) {
            return false
        }
        return userId == ownerId
    }

    /**
     * Both identity getters return an empty string when the info or its userIdentity is missing,
     * so callers never receive null.
     */
    fun getFounderInfoIdentity(): String = founderInfo?.userIdentity ?: ""

    fun getOwnerInfoIdentity(): String = ownerInfo?.userIdentity ?: ""

    /**
     * 0 means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the wire format. Adding, removing or reordering a field without
     * making the same change in Creator.createFromParcel shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.guideMsg)
        // The list size is written first, so the reader knows how many MicInfo entries to read
        // back.
        dest.writeInt(this.micInfos.size)
        for (element in this.micInfos) {
            element.writeToParcel(dest, flags)
        }
        dest.writeLong(this.roomId)
        this.roomInfo.writeToParcel(dest, flags)
        dest.writeString(this.rtcToken)
        dest.writeString(this.roomRole)
        dest.writeString(this.rtmToken)
        dest.writeString(this.seq)
        val skill = this.skill
        // Presence marker: 0 means null and nothing follows; 1 means the object's own fields
        // follow.
        if (skill == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            skill.writeToParcel(dest, flags)
        }
        dest.writeLong(this.userId)
        dest.writeLong(this.heartbeat)
        val shareRoomConfig = this.shareRoomConfig
        if (shareRoomConfig == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            shareRoomConfig.writeToParcel(dest, flags)
        }
        // Nullable Booleans take two ints. For example, true is written as 1,1, false as 1,0, and
        // null as a single 0.
        val isFromMinimize = this.isFromMinimize
        if (isFromMinimize == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isFromMinimize as Boolean) 1 else 0)
        }
        // writeString accepts null itself, so nullable strings need no marker.
        dest.writeString(this.ct)
        dest.writeString(this.pack)
        dest.writeString(this.enterSource)
        val founderInfo = this.founderInfo
        if (founderInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            founderInfo.writeToParcel(dest, flags)
        }
        val ownerInfo = this.ownerInfo
        if (ownerInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            ownerInfo.writeToParcel(dest, flags)
        }
        dest.writeInt(this.audienceFlushTime)
        dest.writeInt(this.roomSleepTime)
        dest.writeString(this.password)
        val family = this.family
        if (family == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            family.writeToParcel(dest, flags)
        }
        val isFamilyRelatedRoom = this.familyRelatedRoom
        if (isFamilyRelatedRoom == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isFamilyRelatedRoom as Boolean) 1 else 0)
        }
        val isNewUserShowFlag = this.newUserShowFlag
        if (isNewUserShowFlag == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isNewUserShowFlag as Boolean) 1 else 0)
        }
        dest.writeString(this.roomSign)
        dest.writeString(this.micSign)
        dest.writeString(this.color)
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Each presence int decides
     * whether the next bytes belong to the nested object or to the following field.
     */
    class Creator : Parcelable.Creator<RoomData> {
        override fun createFromParcel(source: Parcel): RoomData {
            val guideMsg = source.readString()
            val micInfosSize = source.readInt()
            // The ArrayList is presized to the count read just before it. Each entry is read in
            // turn by MicInfo.CREATOR.
            val micInfos = ArrayList<MicInfo>(micInfosSize)
            for (i in 0 until micInfosSize) {
                micInfos.add(MicInfo.CREATOR.createFromParcel(source))
            }
            val roomId = source.readLong()
            val roomInfo = RoomInfo.CREATOR.createFromParcel(source)
            // rtcToken, rtmToken and seq are non-null in the constructor, so a null read becomes
            // "". Other strings, such as roomRole, keep a null read, and the constructor default
            // "" is not applied.
            val rtcToken = source.readString() ?: ""
            val roomRole = source.readString()
            val rtmToken = source.readString() ?: ""
            val seq = source.readString() ?: ""
            val skill =
                if (source.readInt() == 0) null else Skill.CREATOR.createFromParcel(source)
            val userId = source.readLong()
            val heartbeat = source.readLong()
            val shareRoomConfig =
                if (source.readInt() == 0) null else ShareRoomConfig.CREATOR.createFromParcel(
                    source
                )
            // readInt returns a non-null Int, so the let block always runs. A 0 gives null without
            // a second read; otherwise the next int gives the value. For example, reading 1 then 0
            // gives false.
            val isFromMinimize = source.readInt()?.let {
                if (it == 0) {
                    null
                } else {
                    source.readInt() != 0
                }
            }
            val ct = source.readString()
            val pack = source.readString()
            val enterSource = source.readString()
            val founderInfo =
                if (source.readInt() == 0) null else FounderInfo.CREATOR.createFromParcel(source)
            val ownerInfo =
                if (source.readInt() == 0) null else FounderInfo.CREATOR.createFromParcel(source)
            val audienceFlushTime = source.readInt()
            val roomSleepTime = source.readInt()
            val password = source.readString()
            val family =
                if (source.readInt() == 0) null else FamilyInfo.CREATOR.createFromParcel(source)
            val isFamilyRelatedRoom = source.readInt()?.let {
                if (it == 0) {
                    null
                } else {
                    source.readInt() != 0
                }
            }
            val isNewUserShowFlag = source.readInt()?.let {
                if (it == 0) {
                    null
                } else {
                    source.readInt() != 0
                }
            }
            val roomSign = source.readString()
            val micSign = source.readString()
            val color = source.readString()
            // The arguments are passed by position and must follow the constructor's parameter
            // order.
            return RoomData(
                guideMsg,
                micInfos,
                roomId,
                roomInfo,
                rtcToken,
                roomRole,
                rtmToken,
                seq,
                skill,
                userId,
                heartbeat,
                shareRoomConfig,
                isFromMinimize,
                ct,
                pack,
                enterSource,
                founderInfo,
                ownerInfo,
                audienceFlushTime,
                roomSleepTime,
                password,
                family,
                isFamilyRelatedRoom,
                isNewUserShowFlag,
                roomSign,
                micSign,
                color
            )
        }

        /**
         * Android uses this when it unparcels arrays of RoomData.
         */
        override fun newArray(size: Int): Array<RoomData?> {
            return arrayOfNulls(size)
        }

    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoomData> = Creator()
    }
}
