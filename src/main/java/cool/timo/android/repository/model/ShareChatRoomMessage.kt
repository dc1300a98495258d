/*
 * Holds a shared chat room's owner, room details, state and two user lists, and carries them
 * between Android components as a Parcelable. refreshAllUsers rebuilds allUsers by joining users
 * and then audienceList, so it has to be called again after either list changes for allUsers to
 * stay in step. writeToParcel and CREATOR.createFromParcel must handle the fields in the same
 * order and with the same encodings. Each nullable field gets a 0/1 presence marker before its
 * value, and each list gets the marker, then a size, then each RoomUser. Changing one side without
 * the other shifts every later read.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class ShareChatRoomMessage(
    var ownerId: Long?,
    var ownerInfo: SimpleUser?,
    var roomId: Long,
    var roomInfo: RoomInfo?,
    var roomState: String,
    var users: List<RoomUser>?,
    var audienceList: List<RoomUser>?,
    var total: Int = 0,
    var allUsers: List<RoomUser>?,
    var source: String?
) : Parcelable {

    /**
     * Builds a new list in which users entries come before audienceList entries. For example, 2
     * users and 3 audience members give 5 entries, with the users at indexes 0 and 1. If both
     * lists are null or empty, allUsers becomes an empty list, not null.
     */
    fun refreshAllUsers() {
        val allUsers = mutableListOf<RoomUser>()
        if (!users.isNullOrEmpty()) {
            allUsers.addAll(users!!)
        }
        if (!audienceList.isNullOrEmpty()) {
            allUsers.addAll(audienceList!!)
        }
        this.allUsers = allUsers
    }

    /**
     * The comparison is case-sensitive, so any other state, including "OPEN", counts as not open.
     */
    fun isOpen() = "open" == roomState

    fun getRoomSource(): String {
        // Only the exact value "card" selects the explore label. A null source or any other value
        // gives the room-share label.
        return if (source == "card") "chat_msg_explore_share" else "chat_msg_room_share"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A marker of 0 means null and 1 means a value follows. The reader checks this marker to
        // decide whether to read the next long.
        if (ownerId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(ownerId!!)
        }
        if (ownerInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Nested objects are written inline by their own writeToParcel, so the reader must
            // call the matching CREATOR at the same position.
            ownerInfo!!.writeToParcel(parcel, flags)
        }
        parcel.writeLong(roomId)
        if (roomInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            roomInfo!!.writeToParcel(parcel, flags)
        }
        // roomState is non-null here, and the reader asserts non-null when it reads this string
        // back.
        parcel.writeString(roomState)
        if (users == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size is written before the elements so the reader knows how many RoomUser
            // entries to read.
            parcel.writeInt(users!!.size)
            users!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (audienceList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(audienceList!!.size)
            audienceList!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(total)
        if (allUsers == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // allUsers is written as it stands rather than rebuilt, so it arrives unchanged even
            // if refreshAllUsers was not called.
            parcel.writeInt(allUsers!!.size)
            allUsers!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        // source goes last. writeString accepts null, and readString gives null back.
        parcel.writeString(source)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ShareChatRoomMessage> {
            override fun createFromParcel(parcel: Parcel): ShareChatRoomMessage {
                // Arguments are read in constructor order, which matches the write order above,
                // with total read between audienceList and allUsers.
                return ShareChatRoomMessage(
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readLong()
                    },
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        SimpleUser.CREATOR.createFromParcel(parcel)
                    },
                    parcel.readLong(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        RoomInfo.CREATOR.createFromParcel(parcel)
                    },
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        // An empty list written with size 0 comes back as an empty list, while a
                        // null list comes back as null because of the marker.
                        mutableListOf<RoomUser>().apply {
                            repeat(parcel.readInt()) {
                                add(RoomUser.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        mutableListOf<RoomUser>().apply {
                            repeat(parcel.readInt()) {
                                add(RoomUser.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    parcel.readInt(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        mutableListOf<RoomUser>().apply {
                            repeat(parcel.readInt()) {
                                add(RoomUser.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ShareChatRoomMessage?> {
                return arrayOfNulls(size)
            }
        }
    }

}
