/*
 * Room data-access implementation for the db_conversation table, whose rows pair a login user id
 * with a chat user id and carry a received-message count, last received time and last sender id.
 * The constructor builds reusable insert, delete and update adapters and a shared delete
 * statement, all tied to one RoomDatabase. Each write method wraps its adapter or statement in its
 * own transaction. The single lookup maps the first matching cursor row into a DBConversation.
 * Deletes and updates find rows by both ids together.
 */
package cool.timo.android.helper.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DBConversationDao_Impl implements DBConversationDao {
  private final RoomDatabase db;

  /**
   * Writes every column with INSERT OR REPLACE, so inserting an id pair that already exists
   * overwrites that row instead of failing.
   */
  private final EntityInsertionAdapter<DBConversation> __insertionAdapterOfDBConversation;

  /**
   * Deletes by the login/chat id pair; the entity's other fields are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<DBConversation> __deletionAdapterOfDBConversation;

  /**
   * Rewrites all five columns of the row matching the entity's id pair; UPDATE OR ABORT aborts the
   * statement on a constraint conflict.
   */
  private final EntityDeletionOrUpdateAdapter<DBConversation> __updateAdapterOfDBConversation;

  /**
   * Reusable delete-by-ids statement, acquired and released around each call of delete(long,
   * long).
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public DBConversationDao_Impl(final RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfDBConversation = new EntityInsertionAdapter<DBConversation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `db_conversation` (`login_user_id`,`chat_user_id`,`receiveMessageCount`,`receiveLastMessageTime`,`lastMessageSendUID`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBConversation value) {
        // Bind positions follow the column order in createQuery, one to five.
        stmt.bindLong(1, value.getLoginUserID());
        stmt.bindLong(2, value.getChatUserID());
        stmt.bindLong(3, value.getReceiveMessageCount());
        stmt.bindLong(4, value.getReceiveLastMessageTime());
        stmt.bindLong(5, value.getLastMessageSendUID());
      }
    };
    this.__deletionAdapterOfDBConversation = new EntityDeletionOrUpdateAdapter<DBConversation>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `db_conversation` WHERE `login_user_id` = ? AND `chat_user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBConversation value) {
        stmt.bindLong(1, value.getLoginUserID());
        stmt.bindLong(2, value.getChatUserID());
      }
    };
    this.__updateAdapterOfDBConversation = new EntityDeletionOrUpdateAdapter<DBConversation>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `db_conversation` SET `login_user_id` = ?,`chat_user_id` = ?,`receiveMessageCount` = ?,`receiveLastMessageTime` = ?,`lastMessageSendUID` = ? WHERE `login_user_id` = ? AND `chat_user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBConversation value) {
        stmt.bindLong(1, value.getLoginUserID());
        stmt.bindLong(2, value.getChatUserID());
        stmt.bindLong(3, value.getReceiveMessageCount());
        stmt.bindLong(4, value.getReceiveLastMessageTime());
        stmt.bindLong(5, value.getLastMessageSendUID());
        // Positions six and seven fill the WHERE clause with the same ids bound at one and two.
        // The key columns are rewritten with their own values, and only an existing row is
        // touched.
        stmt.bindLong(6, value.getLoginUserID());
        stmt.bindLong(7, value.getChatUserID());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM db_conversation where (chat_user_id = ? AND login_user_id = ?)";
        return _query;
      }
    };
  }

  @Override
  public void insert(final DBConversation chatList) {
    // Room throws here if called inside a suspending transaction. endTransaction in finally rolls
    // the write back if insert throws before setTransactionSuccessful.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfDBConversation.insert(chatList);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insert(final List<DBConversation> chatList) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure partway leaves none of the rows
      // inserted.
      __insertionAdapterOfDBConversation.insert(chatList);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(final DBConversation chatList) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Deletes the row matched by the entity's login and chat ids; if no row matches, nothing is
      // deleted and nothing throws.
      __deletionAdapterOfDBConversation.handle(chatList);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteChatList(final List<DBConversation> chatList) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // All deletions share one transaction, so they apply together or not at all.
      __deletionAdapterOfDBConversation.handleMultiple(chatList);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(final DBConversation chatList) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // An entity whose id pair has no row changes nothing; no row is created.
      __updateAdapterOfDBConversation.handle(chatList);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(final long loginUserID, final long chatUserID) {
    db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it is returned for reuse even if execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // The SQL names chat_user_id first, so chatUserID binds to position one and loginUserID to
    // two, the reverse of the parameter order.
    _stmt.bindLong(_argIndex, chatUserID);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, loginUserID);
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public DBConversation getChatListWithUserID(final long loginUserID, final long chatUserID) {
    // Same reversed binding order as delete(long, long): chat id first, then login id.
    final String _sql = "SELECT * FROM db_conversation WHERE chat_user_id = ? AND login_user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatUserID);
    _argIndex = 2;
    _statement.bindLong(_argIndex, loginUserID);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column indexes are looked up once by name; a missing column throws instead of reading a
      // wrong index.
      final int _cursorIndexOfLoginUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "login_user_id");
      final int _cursorIndexOfChatUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_user_id");
      final int _cursorIndexOfReceiveMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "receiveMessageCount");
      final int _cursorIndexOfReceiveLastMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receiveLastMessageTime");
      final int _cursorIndexOfLastMessageSendUID = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageSendUID");
      final DBConversation _result;
      // Only the first row is read; no match yields null, which callers must handle.
      if(_cursor.moveToFirst()) {
        final long _tmpLoginUserID;
        _tmpLoginUserID = _cursor.getLong(_cursorIndexOfLoginUserID);
        final long _tmpChatUserID;
        _tmpChatUserID = _cursor.getLong(_cursorIndexOfChatUserID);
        final int _tmpReceiveMessageCount;
        _tmpReceiveMessageCount = _cursor.getInt(_cursorIndexOfReceiveMessageCount);
        final long _tmpReceiveLastMessageTime;
        _tmpReceiveLastMessageTime = _cursor.getLong(_cursorIndexOfReceiveLastMessageTime);
        final long _tmpLastMessageSendUID;
        _tmpLastMessageSendUID = _cursor.getLong(_cursorIndexOfLastMessageSendUID);
        _result = new DBConversation(_tmpLoginUserID,_tmpChatUserID,_tmpReceiveMessageCount,_tmpReceiveLastMessageTime,_tmpLastMessageSendUID);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally frees both even if mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed because every column maps to a primitive long or int.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
