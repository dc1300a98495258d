/*
 * Carries one notification entry and writes it to a Parcel by hand, putting a 1/0 presence flag
 * before each nullable number and before the nested content. createFromParcel reads the same
 * sequence with named arguments, so adding, removing or reordering any field means changing both
 * methods together.
 */
package cool.timo.android.repository.model.body

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class MomentNotificationData(
    val avatarUrl: String?,
    var gender: Int?,
    var content: MomentNotificationContent?,
    val createTime: Long = 0,
    val id: Long?,
    val msg: String?,
    val nickname: String?,
    val recvUserId: Long?,
    val type: String?,
    val userId: Long?,
    var state: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(avatarUrl)

        if(gender != null){
            parcel.writeInt(1)
            parcel.writeInt(gender!!)
        } else{
            parcel.writeInt(0)
        }

        // Content writes its own bytes inline after the flag, and the reader restores them through
        // MomentNotificationContent's creator, so that class's write and read must also agree.
        if(content != null) {
            parcel.writeInt(1)
            content!!.writeToParcel(parcel, flags)
        } else{
            parcel.writeInt(0)
        }

        // createTime is non-null with a default of 0, so it is written with no flag.
        parcel.writeLong(createTime)

        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else{
            parcel.writeInt(0)
        }

        parcel.writeString(msg)
        parcel.writeString(nickname)

        if (recvUserId != null){
            parcel.writeInt(1)
            parcel.writeLong(recvUserId)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(type)

        if (userId != null){
            parcel.writeInt(1)
            parcel.writeLong(userId)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(state)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MomentNotificationData> {
        override fun createFromParcel(parcel: Parcel): MomentNotificationData {
            // Named arguments are evaluated in source order, which here matches the write order.
            // For gender, reading 1 and then 5 gives 5, while reading 0 gives null and moves
            // straight on to the content flag.
            return MomentNotificationData(
                avatarUrl = parcel.readString(),
                gender = if(parcel.readInt() == 0) null else parcel.readInt(),
                content = if(parcel.readInt() == 0) null else parcelableCreator<MomentNotificationContent>().createFromParcel(parcel),
                createTime = parcel.readLong(),
                id = if (parcel.readInt() == 0) null else parcel.readLong(),
                msg = parcel.readString(),
                nickname = parcel.readString(),
                recvUserId = if(parcel.readInt() == 0) null else parcel.readLong(),
                type = parcel.readString(),
                userId = if(parcel.readInt() == 0) null else parcel.readLong(),
                state = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MomentNotificationData?> {
            return arrayOfNulls(size)
        }
    }
}
