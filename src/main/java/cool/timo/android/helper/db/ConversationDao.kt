/*
 * Room queries for the conversation_info_list table. Every read is filtered by login_user_id, so
 * users sharing a device see only their own conversations. Inserts use REPLACE, so writing an
 * existing (login_user_id, target_id) pair overwrites that row.
 */
package cool.timo.android.helper.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import cool.timo.android.ui.chat.bean.ConversationInfo

@Dao
interface ConversationDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(chatList: ConversationInfo)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(chatList: List<ConversationInfo>)

    /**
     * Pinned conversations come first (top desc), then the rest sort by order_key ascending.
     */
    @Query("SELECT * FROM conversation_info_list WHERE login_user_id = :loginUserId ORDER BY top desc, order_key asc")
    fun loadAll(loginUserId: Long): List<ConversationInfo>

    @Query("SELECT * FROM conversation_info_list WHERE login_user_id = :loginUserId AND target_id = :targetId")
    fun getConversationInfo(loginUserId: Long, targetId: String): ConversationInfo

    /**
     * Totals unRead across all of this user's conversations.
     */
    @Query("SELECT sum(unRead) FROM conversation_info_list WHERE login_user_id = :loginUserId")
    fun getUnreadCount(loginUserId: Long): Int

    /**
     * The conversationId argument is matched against the target_id column.
     */
    @Query("DELETE FROM conversation_info_list WHERE login_user_id = :loginUserId AND target_id = :conversationId")
    fun delete(loginUserId: Long, conversationId: String)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(conversationInfo: ConversationInfo)

    /**
     * There is no login_user_id filter, so this changes the row for this target under every
     * logged-in user.
     */
    @Query("UPDATE conversation_info_list SET box_id = :boxId WHERE target_id = :targetId")
    fun updateUserBoxId(targetId: String, boxId: String)

    @Delete
    fun delete(chatList: ConversationInfo)
}
