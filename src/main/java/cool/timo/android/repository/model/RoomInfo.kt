/*
 * Holds the fields that describe one room and turns them into an Android Parcel and back, so a
 * RoomInfo can be passed through Intents or Bundles. writeToParcel and Creator.createFromParcel
 * must handle the fields in exactly the same order and with the same markers. Each nullable Int
 * and the level list are preceded by a presence int (0 for null, 1 for present); nullable Strings
 * are not. The type checks compare roomType with fixed strings, and the state checks test an int
 * against 1. RoomInfoChangeMessage writes and reads this layout inline, so changing the order here
 * also changes that message's format.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The properties declared var can be reassigned after construction, and data class equals and
 * hashCode include them, so reassigning one changes how the instance compares and hashes.
 */
data class RoomInfo(
    val clientType: String,
    val createTime: String?,
    val ownerId: String?,
    val roomId: Long,
    val roomMode: String?,
    val roomName: String,
    val roomType: String,
    val seq: String,
    val skillId: String,
    val updateTime: String,
    val micNum: Int?,
    val roomSkillLevels: List<RoomLevel>?,
    var encryptionState: Int?,
    var publishState: Int?,
    var background: String?,
    var inRoomPerm: Int?,
    var onMicPerm: Int?,
    var notice: String?
):Parcelable {
    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, which is where the Android Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RoomInfo> = Creator()
    }

    /**
     * The match is exact and case-sensitive, so a roomType such as "Chat", or one outside these
     * three values, makes all three checks return false.
     */
    fun isChatType():Boolean{
        return roomType == "chat"
    }

    fun isGameType():Boolean{
        return roomType == "game"
    }

    fun isFamilyType():Boolean{
        return roomType == "family"
    }

    /**
     * 房间是否处于加密状态
     */
    fun isLockedRoom():Boolean{
        // Only the exact value 1 counts as locked; null, 0 or any other number returns false.
        // isPublishing follows the same rule for publishState.
        return encryptionState == 1
    }
    fun isPublishing():Boolean{
        return publishState == 1
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clientType)
        parcel.writeString(createTime)
        parcel.writeString(ownerId)
        parcel.writeLong(roomId)
        parcel.writeString(roomMode)
        parcel.writeString(roomName)
        parcel.writeString(roomType)
        parcel.writeString(seq)
        parcel.writeString(skillId)
        parcel.writeString(updateTime)
        // Worked example: micNum = 8 writes the ints 1 and 8, while null writes only 0, so the
        // reader must check the marker before reading a value.
        if (micNum == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(micNum)
        }

        // The list is written as marker 1, then the count, then each RoomLevel's own data. An
        // empty list writes 1, 0 and reads back as an empty list, which stays distinct from null.
        if (roomSkillLevels == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(roomSkillLevels.size)
            for (item in roomSkillLevels) item.writeToParcel(parcel, flags)
        }

        if (encryptionState == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // The !! is needed because Kotlin cannot smart-cast a var property after a null check.
            parcel.writeInt(encryptionState!!)
        }

        if (publishState == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(publishState!!)
        }

        // writeString accepts null, so nullable strings need no separate presence marker.
        parcel.writeString(background)

        if (inRoomPerm == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(inRoomPerm!!)
        }

        if (onMicPerm == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(onMicPerm!!)
        }

        parcel.writeString(notice)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator:Parcelable.Creator<RoomInfo>{
        override fun createFromParcel(parcel: Parcel): RoomInfo {
            // The !! throws a NullPointerException if the parcel holds null at a position mapped
            // to a non-null field.
            val clientType = parcel.readString()!!
            val createTime = parcel.readString()
            val ownerId = parcel.readString()
            val roomId = parcel.readLong()
            val roomMode = parcel.readString()
            val roomName = parcel.readString()!!
            val roomType = parcel.readString()!!
            val seq = parcel.readString()!!
            val skillId = parcel.readString()!!
            val updateTime = parcel.readString()!!
            // The condition's readInt consumes the marker, and only the else branch reads the
            // value, which keeps the read position in step with writeToParcel.
            val micNum = if (parcel.readInt() == 0) null else parcel.readInt()
            val roomSkillLevels = if (parcel.readInt() == 0) null else {
                val len = parcel.readInt()
                // len is used as the initial capacity and as the loop count; each
                // RoomLevel.CREATOR call must consume exactly the data its writeToParcel wrote.
                val rooms = ArrayList<RoomLevel>(len)
                for (i in 0 until len) {
                    rooms.add(RoomLevel.CREATOR.createFromParcel(parcel))
                }
                rooms
            }
            val encryptionState = if (parcel.readInt() == 0) null else parcel.readInt()
            val publishState = if (parcel.readInt() == 0) null else parcel.readInt()
            val background = parcel.readString()
            val inRoomPerm = if (parcel.readInt() == 0) null else parcel.readInt()
            val onMicPerm = if (parcel.readInt() == 0) null else  parcel.readInt()
            val notice = parcel.readString()
            return RoomInfo(
                clientType = clientType,
                createTime = createTime,
                ownerId = ownerId,
                roomId = roomId,
                roomMode = roomMode,
                roomName = roomName,
                roomType = roomType,
                seq = seq,
                skillId = skillId,
                updateTime = updateTime,
                micNum = micNum,
                roomSkillLevels = roomSkillLevels,
                encryptionState = encryptionState,
                publishState = publishState,
                background = background,
                inRoomPerm = inRoomPerm,
                onMicPerm = onMicPerm,
                notice = notice
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, as the Parcelable.Creator
         * contract requires.
         */
        override fun newArray(size: Int): Array<RoomInfo?> {
            return arrayOfNulls(size)
        }

    }
}
