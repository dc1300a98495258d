/*
 * Carries a list of MicInfo records and a set of room settings through an Android Parcel.
 * writeToParcel writes every field in a fixed order, and CREATOR.createFromParcel reads them back
 * in that same order. The list goes out as a count followed by each element. The nullable RoomInfo
 * and familyRelatedRoom are each preceded by a 0/1 presence int. Plain Booleans are stored as
 * ints.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class MicInfos(
    var micInfos: List<MicInfo>,
    var roomRole: String?,
    var autoInviteUpMicSeconds: Int=0,
    var cuteNew: Boolean=false,
    var audienceFlushTime: Int=0,
    var publishState: String?,
    var publishCountdown: Long=0L,
    var startPublishTime: Long=0L,
    var endPublishTime: Long=0L,
    var coolingTime: Long=0L,
    var password: String?,
    var encryptionState: Int=0,
    var roomInfo: RoomInfo?,
    var familyRelatedRoom: Boolean?=false,
    var roomSign: String?,
    var micSign: String?,
    var color: String?
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The size prefix tells createFromParcel how many MicInfo records follow, so an empty list
        // writes only the value 0.
        dest.writeInt(micInfos.size)
        micInfos.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(roomRole)
        dest.writeInt(autoInviteUpMicSeconds)
        dest.writeInt(if (cuteNew) 1 else 0)
        dest.writeInt(audienceFlushTime)
        dest.writeString(publishState)
        dest.writeLong(publishCountdown)
        dest.writeLong(startPublishTime)
        dest.writeLong(endPublishTime)
        dest.writeLong(coolingTime)
        dest.writeString(password)
        dest.writeInt(encryptionState)
        // A 0 means null and nothing follows it, while a 1 means a RoomInfo record follows. The
        // reader checks this int before it calls RoomInfo.CREATOR.
        if (roomInfo == null) dest.writeInt(0)
        else{
            dest.writeInt(1)
            roomInfo!!.writeToParcel(dest, flags)
        }

        // The nullable Boolean takes up to two ints so that all three states survive: null writes
        // 0, true writes 1 then 1, and false writes 1 then 0.
        if (familyRelatedRoom == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(if (familyRelatedRoom!!) 1 else 0)
        }
        dest.writeString(roomSign)
        dest.writeString(micSign)
        dest.writeString(color)
    }

    companion object CREATOR : Parcelable.Creator<MicInfos> {
        override fun createFromParcel(parcel: Parcel): MicInfos {
            // Reads must mirror writeToParcel exactly. If a field is added, removed or reordered
            // on only one side, every later read becomes misaligned.
            val micInfos = mutableListOf<MicInfo>().apply {
                val readMicInfosSize = parcel.readInt()
                repeat(readMicInfosSize) {
                    add(MicInfo.CREATOR.createFromParcel(parcel))
                }
            }
            val roomRole = parcel.readString()
            val autoInviteUpMicSeconds = parcel.readInt()
            val cuteNew = parcel.readInt() != 0
            val audienceFlushTime = parcel.readInt()
            val publishState = parcel.readString()
            val publishCountdown = parcel.readLong()
            val startPublishTime = parcel.readLong()
            val endPublishTime = parcel.readLong()
            val coolingTime = parcel.readLong()
            val password = parcel.readString()
            val encryptionState = parcel.readInt()
            var roomInfo: RoomInfo? = null
            if (parcel.readInt() != 0){
                roomInfo = RoomInfo.CREATOR.createFromParcel(parcel)
            }
            var familyRelatedRoom: Boolean? = null
            // This consumes the presence marker first, so the second int is read only when the
            // writer actually emitted a value.
            if (parcel.readInt() != 0) {
                familyRelatedRoom = parcel.readInt() != 0
            }
            val roomSign = parcel.readString()
            val micSign = parcel.readString()
            val color = parcel.readString()
            return MicInfos(micInfos, roomRole, autoInviteUpMicSeconds, cuteNew, audienceFlushTime, publishState, publishCountdown, startPublishTime, endPublishTime, coolingTime, password, encryptionState, roomInfo, familyRelatedRoom, roomSign, micSign, color)
        }

        override fun newArray(size: Int): Array<MicInfos?> {
            return arrayOfNulls(size)
        }
    }
}
