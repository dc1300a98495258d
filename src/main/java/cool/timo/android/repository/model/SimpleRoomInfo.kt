/*
 * Holds a room summary and converts it to and from an Android Parcel. writeToParcel emits the
 * fields in declaration order, and each nullable number is preceded by an int flag, 0 for null and
 * 1 for present. CREATOR reads the same sequence, so the writer and the reader must be changed
 * together. Two derived properties map the founder and owner type strings to an identity label,
 * and isChatType tests the client type.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class SimpleRoomInfo(val clientType: String?,
                          val createTime: String?,
                          val founder: String?,
                          val ownerId: String?,
                          val roomId: Long?,
                          val roomMode: String?,
                          val roomName: String?,
                          val seq: String?,
                          val skillId: String?,
                          val updateTime: String?,
                          val roomFounderType: String?,
                          val roomOwnerType: String?,
                          val founderGender: Int?
                          ) : Parcelable {

    /**
     * Yields "player" only when roomFounderType is exactly "room". Any other value, null included,
     * yields "user".
     */
    val founderInfoIdentity: String
        get() {
           return if (roomFounderType == "room") "player" else "user"
        }

    /**
     * Uses the same rule as founderInfoIdentity, applied to roomOwnerType.
     */
    val ownerInfoIdentity: String
        get() {
            return if (roomOwnerType == "room") "player" else "user"
        }

    fun isChatType(): Boolean{
        return clientType == "chat"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clientType)
        parcel.writeString(createTime)
        parcel.writeString(founder)
        parcel.writeString(ownerId)
        // Parcel has no nullable long, so a flag int comes first. For example, roomId 42 writes 1
        // and then 42, while null writes only 0.
        if (roomId == null ) {
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            parcel.writeLong(roomId)
        }
        parcel.writeString(roomMode)
        parcel.writeString(roomName)
        parcel.writeString(seq)
        parcel.writeString(skillId)
        parcel.writeString(updateTime)
        parcel.writeString(roomFounderType)
        parcel.writeString(roomOwnerType)
        // Uses the same flag scheme for the nullable gender int, so null writes a single 0.
        if (founderGender == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            parcel.writeInt(founderGender)
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SimpleRoomInfo> {
        override fun createFromParcel(parcel: Parcel): SimpleRoomInfo {
            // Arguments are evaluated left to right, so each read takes the next value in write
            // order. The flag int decides whether the following long or int is read at all.
            return SimpleRoomInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<SimpleRoomInfo?> {
            return arrayOfNulls(size)
        }
    }


}
