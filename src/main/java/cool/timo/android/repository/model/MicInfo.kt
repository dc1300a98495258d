/*
 * Describes one mic seat in a room and the user on it, and flattens it to and from a Parcel. The
 * Parcel constructor and writeToParcel walk the eighteen properties in the same declared order, so
 * adding or reordering a property means changing both together, or every later value is read from
 * the wrong offset. The helper methods read raw codes from the gender and state fields.
 * checkIsOffline is the only helper that changes a property.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class MicInfo(
    var gender: Int?,//1男
    var micIndex: Int?,//麦位索引
    var micState: String?,//麦位状态 open，lock
    var micType: String?,//麦位类型
    var roomId: String?,//房间id
    var time: Long?,
    val userId: Long?,
    val version: Long?,
    val avatar: String?,
    val nick: String?,
    var occupy: Boolean? = false,
    val level: RoomLevel?,
    var isSpeaking: Boolean? = false,
    val no: Long? = 0L,
    var micOnlineState: String?,//麦在线状态，online，offline
    var cuteNew: Boolean? = false,
    var boxId: String?,
    var color: String?
) : Parcelable {
    // Nullable values are preceded by a 0/1 presence flag
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else RoomLevel.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val gender = this.gender
        if (gender == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(gender)
        }
        val micIndex = this.micIndex
        if (micIndex == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(micIndex)
        }
        // String properties carry no presence flag because writeString and readString record null
        // themselves.
        parcel.writeString(micState)
        parcel.writeString(micType)
        parcel.writeString(roomId)
        val time = this.time
        if (time == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(time)
        }
        val userId = this.userId
        if (userId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(userId)
        }
        val version = this.version
        if (version == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(version)
        }
        parcel.writeString(avatar)
        parcel.writeString(nick)
        // Parcel has no nullable boolean form, so each Boolean is a flag followed by 1 or 0. For
        // example, occupy = true writes 1 then 1, false writes 1 then 0, and null writes only 0.
        val occupy = this.occupy
        if (occupy == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (occupy) 1 else 0)
        }
        val level = this.level
        if (level == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The RoomLevel body sits inline after its flag and is read back through
            // RoomLevel.CREATOR at the same point in the stream.
            level.writeToParcel(parcel, flags)
        }
        val isSpeaking = this.isSpeaking
        if (isSpeaking == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isSpeaking) 1 else 0)
        }
        val no = this.no
        if (no == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(no)
        }
        parcel.writeString(micOnlineState)
        val cuteNew = this.cuteNew
        if (cuteNew == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (cuteNew) 1 else 0)
        }
        parcel.writeString(boxId)
        parcel.writeString(color)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each check puts the constant first, so a null property yields false rather than throwing.
     * For example, gender null or 2 makes isMale false.
     */
    fun isMale() = 1 == gender
    fun isOpenVoice() = "open" == micState
    fun isLockVoice() = "lock" == micState
    fun isOffline() = "offline" == micOnlineState
    /**
     * Sets micOnlineState to online only when isSpeaking is true. A false or null isSpeaking
     * leaves the state unchanged, so an offline seat stays offline.
     */
    fun checkIsOffline() {
        isSpeaking?.also {
            if (it) micOnlineState = "online"
        }
    }

    /**
     * The framework calls this when unparcelling. newArray returns an array of nulls for the
     * caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<MicInfo> {
        override fun createFromParcel(parcel: Parcel): MicInfo {
            return MicInfo(parcel)
        }

        override fun newArray(size: Int): Array<MicInfo?> {
            return arrayOfNulls(size)
        }
    }

}
