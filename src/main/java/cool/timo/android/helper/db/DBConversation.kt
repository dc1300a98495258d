/*
 * Room entity holding per-user, per-chat-partner message counters, keyed by the pair of login and
 * chat user ids. It is also Parcelable, so Android can pass it in a Parcel. writeToParcel and
 * createFromParcel must handle the five fields in the same order and with the same types.
 * Reordering only one side shifts every value after that point.
 */
package cool.timo.android.helper.db

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "db_conversation", primaryKeys = ["login_user_id", "chat_user_id"])
data class DBConversation(
    @ColumnInfo(name = "login_user_id")
    val loginUserID: Long,
    @ColumnInfo(name = "chat_user_id")
    val chatUserID: Long,
    var receiveMessageCount: Int = 0,
    var receiveLastMessageTime: Long,
    var lastMessageSendUID: Long
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DBConversation> {
            // Reads in constructor order: two longs, an int, then two longs.
            override fun createFromParcel(parcel: Parcel): DBConversation {
                return DBConversation(
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readLong())
            }

            override fun newArray(size: Int): Array<DBConversation?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The object holds no file descriptors, so this returns 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(loginUserID)
        parcel.writeLong(chatUserID)
        parcel.writeInt(receiveMessageCount)
        parcel.writeLong(receiveLastMessageTime)
        parcel.writeLong(lastMessageSendUID)
    }
}
