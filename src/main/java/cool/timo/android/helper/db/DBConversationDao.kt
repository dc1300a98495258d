/*
 * Room access for the db_conversation table, where rows are addressed by the (login_user_id,
 * chat_user_id) pair through either entity objects or explicit ids.
 */
package cool.timo.android.helper.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface DBConversationDao {

    /**
     * REPLACE overwrites any row that has the same id pair.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(chatList: DBConversation)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(chatList: List<DBConversation>)

    /**
     * Matches rows by primary key, so an object with no stored row changes nothing.
     */
    @Update
    fun update(chatList: DBConversation)

    @Delete
    fun deleteChatList(chatList: List<DBConversation>)


    @Query("SELECT * FROM db_conversation WHERE chat_user_id = :chatUserID AND login_user_id = :loginUserID")
    fun getChatListWithUserID(loginUserID: Long,chatUserID: Long): DBConversation

    /**
     * Removes the same row as delete(entity) but does not need the object loaded first.
     */
    @Query("DELETE FROM db_conversation where (chat_user_id = :chatUserID AND login_user_id = :loginUserID)")
    fun delete(loginUserID: Long,chatUserID: Long)

    @Delete
    fun delete(chatList: DBConversation)

}
