/*
 * Stores and reads the rows of the SQLite table conversation_info_list through a Room database.
 * Each row is a ConversationInfo whose 23 properties map to columns at fixed positions. The
 * constructor builds three entity adapters (insert-or-replace, delete by login_user_id plus
 * target_id, and update by the same pair) and two shared statements (delete by conversation_id,
 * and set box_id by target_id). Each write method wraps one of these in its own transaction. Each
 * read method binds its arguments into a pooled RoomSQLiteQuery, runs it, copies cursor columns
 * into new ConversationInfo objects, and closes the cursor and releases the query in a finally
 * block.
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

import cool.timo.android.ui.chat.bean.ConversationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ConversationDao_Impl implements ConversationDao {
  /**
   * Database shared by every adapter and statement below; all transactions in this class begin and
   * end on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole ConversationInfo as one row; because its SQL is INSERT OR REPLACE, it also
   * serves as an upsert.
   */
  private final EntityInsertionAdapter<ConversationInfo> __insertionAdapterOfConversationInfo;

  /**
   * Deletes by the entity's login_user_id and target_id only; every other property of the passed
   * object is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<ConversationInfo> __deletionAdapterOfConversationInfo;

  /**
   * Rewrites all 23 columns of the row whose login_user_id and target_id match the passed object.
   */
  private final EntityDeletionOrUpdateAdapter<ConversationInfo> __updateAdapterOfConversationInfo;

  /**
   * Reusable compiled statement for deleting by login user and conversation id, acquired and
   * released per call in delete(long, String).
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Reusable compiled statement for changing box_id by target id, acquired and released per call
   * in updateUserBoxId.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateUserBoxId;

  /**
   * Only builds the adapters and statement holders and runs no SQL; each createQuery string is
   * used when Room first needs the compiled statement.
   */
  public ConversationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConversationInfo = new EntityInsertionAdapter<ConversationInfo>(__db) {
      @Override
      public String createQuery() {
        // The column list and the 23 placeholders must stay in the same order as the bind indexes
        // below. On a uniqueness conflict, SQLite removes the existing row and inserts this one,
        // so calling insert again with the same key replaces the row instead of failing.
        return "INSERT OR REPLACE INTO `conversation_info_list` (`login_user_id`,`target_id`,`conversation_id`,`type`,`unRead`,`title`,`icon_path`,`is_group`,`top`,`last_message_time`,`last_message_content`,`last_message_function_type`,`at_info_text`,`show_disturb_icon`,`group_type`,`order_key`,`last_message_sender`,`last_message_sender_name`,`last_message_sender_avatar`,`group_member_count`,`group_owner_id`,`intro`,`box_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationInfo value) {
        // Index 1 is login_user_id; it is a primitive long, so it is always bound as a number and
        // never as NULL.
        stmt.bindLong(1, value.getLoginUserId());
        // Each nullable String property goes through this check, so a null value becomes SQL NULL
        // instead of being passed to bindString.
        if (value.getTargetId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTargetId());
        }
        if (value.getConversationId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getConversationId());
        }
        // type and unRead are int properties widened to long for binding; they are never NULL in
        // the row.
        stmt.bindLong(4, value.getType());
        stmt.bindLong(5, value.getUnRead());
        if (value.getTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTitle());
        }
        if (value.getIconPath() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIconPath());
        }
        // Booleans are stored as 1 or 0. The readers turn any nonzero value back into true, so a
        // stored 2 would also read as true.
        final int _tmp;
        _tmp = value.isGroup() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isTop() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        // last_message_time is bound as a raw long with no unit conversion.
        stmt.bindLong(10, value.getLastMessageTime());
        if (value.getLastMessageContent() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLastMessageContent());
        }
        if (value.getLastMessageFunctionType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLastMessageFunctionType());
        }
        if (value.getAtInfoText() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAtInfoText());
        }
        final int _tmp_2;
        _tmp_2 = value.isShowDisturbIcon() ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        if (value.getGroupType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getGroupType());
        }
        // order_key is the value that loadAll sorts on in descending order, so the caller's choice
        // here decides list position.
        stmt.bindLong(16, value.getOrderKey());
        if (value.getLastMessageSender() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getLastMessageSender());
        }
        if (value.getLastMessageSenderName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLastMessageSenderName());
        }
        if (value.getLastMessageSenderAvatar() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLastMessageSenderAvatar());
        }
        // group_member_count is a primitive int, so an unknown count is stored as whatever the
        // property holds, never as NULL.
        stmt.bindLong(20, value.getGroupMemberCount());
        if (value.getGroupOwnerId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getGroupOwnerId());
        }
        if (value.getIntro() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getIntro());
        }
        // box_id is the last column at index 23. Adding a column means changing this SQL and bind,
        // the update adapter's SQL and bind (and shifting its key indexes), and both cursor
        // readers.
        if (value.getBoxId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getBoxId());
        }
      }
    };
    this.__deletionAdapterOfConversationInfo = new EntityDeletionOrUpdateAdapter<ConversationInfo>(__db) {
      @Override
      public String createQuery() {
        // Matches on the two key columns only. If targetId is null, the condition `target_id =
        // NULL` is never true in SQL, so no row is deleted.
        return "DELETE FROM `conversation_info_list` WHERE `login_user_id` = ? AND `target_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationInfo value) {
        // Key values are taken from the passed object, so only its loginUserId and targetId affect
        // which row goes.
        stmt.bindLong(1, value.getLoginUserId());
        if (value.getTargetId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTargetId());
        }
      }
    };
    this.__updateAdapterOfConversationInfo = new EntityDeletionOrUpdateAdapter<ConversationInfo>(__db) {
      @Override
      public String createQuery() {
        // Has 25 placeholders: 23 SET values in insert order, then the two WHERE key values. OR
        // ABORT makes a constraint violation fail the statement, and the surrounding transaction
        // is then ended without being marked successful.
        return "UPDATE OR ABORT `conversation_info_list` SET `login_user_id` = ?,`target_id` = ?,`conversation_id` = ?,`type` = ?,`unRead` = ?,`title` = ?,`icon_path` = ?,`is_group` = ?,`top` = ?,`last_message_time` = ?,`last_message_content` = ?,`last_message_function_type` = ?,`at_info_text` = ?,`show_disturb_icon` = ?,`group_type` = ?,`order_key` = ?,`last_message_sender` = ?,`last_message_sender_name` = ?,`last_message_sender_avatar` = ?,`group_member_count` = ?,`group_owner_id` = ?,`intro` = ?,`box_id` = ? WHERE `login_user_id` = ? AND `target_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationInfo value) {
        // Indexes 1 to 23 repeat the insertion binding exactly, so the SET list and the entity
        // stay in step.
        stmt.bindLong(1, value.getLoginUserId());
        if (value.getTargetId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTargetId());
        }
        if (value.getConversationId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getConversationId());
        }
        stmt.bindLong(4, value.getType());
        stmt.bindLong(5, value.getUnRead());
        if (value.getTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTitle());
        }
        if (value.getIconPath() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIconPath());
        }
        final int _tmp;
        _tmp = value.isGroup() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isTop() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        stmt.bindLong(10, value.getLastMessageTime());
        if (value.getLastMessageContent() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLastMessageContent());
        }
        if (value.getLastMessageFunctionType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLastMessageFunctionType());
        }
        if (value.getAtInfoText() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAtInfoText());
        }
        final int _tmp_2;
        _tmp_2 = value.isShowDisturbIcon() ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        if (value.getGroupType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getGroupType());
        }
        stmt.bindLong(16, value.getOrderKey());
        if (value.getLastMessageSender() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getLastMessageSender());
        }
        if (value.getLastMessageSenderName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLastMessageSenderName());
        }
        if (value.getLastMessageSenderAvatar() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLastMessageSenderAvatar());
        }
        stmt.bindLong(20, value.getGroupMemberCount());
        if (value.getGroupOwnerId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getGroupOwnerId());
        }
        if (value.getIntro() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getIntro());
        }
        if (value.getBoxId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getBoxId());
        }
        // Indexes 24 and 25 bind the WHERE key from the same object. The SET writes back the same
        // key values, so this update cannot move a row to a different key.
        stmt.bindLong(24, value.getLoginUserId());
        if (value.getTargetId() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getTargetId());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on conversation_id rather than target_id, so for one login user every row
        // sharing that conversation id is removed, possibly more than one.
        final String _query = "DELETE FROM conversation_info_list WHERE login_user_id = ? AND conversation_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUserBoxId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no login_user_id filter, so box_id changes on every row with this target_id, across
        // all login users stored in the table.
        final String _query = "UPDATE conversation_info_list set box_id = ? WHERE target_id = ?";
        return _query;
      }
    };
  }

  /**
   * Runs the single insert in its own transaction. setTransactionSuccessful must come before
   * endTransaction for the row to commit; if insert throws, endTransaction runs without it and the
   * change is rolled back.
   */
  @Override
  public void insert(final ConversationInfo chatList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConversationInfo.insert(chatList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list in one transaction, so either every row commits or none does. An empty
   * list opens and commits a transaction that writes nothing.
   */
  @Override
  public void insert(final List<? extends ConversationInfo> chatList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConversationInfo.insert(chatList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The number of rows deleted, which handle reports, is dropped here, so callers cannot tell
   * whether a row matched.
   */
  @Override
  public void delete(final ConversationInfo chatList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfConversationInfo.handle(chatList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * If no row has this object's login_user_id and target_id, nothing changes and no error is
   * raised; insert is the path that creates rows.
   */
  @Override
  public void update(final ConversationInfo conversationInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfConversationInfo.handle(conversationInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes rows by login user and conversation id, binding values into the shared statement
   * before opening the transaction.
   */
  @Override
  public void delete(final long loginUserId, final String conversationId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the compiled statement, which stays marked in use until release in the
    // finally block below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, loginUserId);
    _argIndex = 2;
    // A null conversationId binds NULL. Since `conversation_id = NULL` never matches, the call
    // then deletes nothing.
    if (conversationId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, conversationId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the affected row count, which this method discards.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and runs even when execution throws, so the statement
      // is always handed back for later calls.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * The arguments arrive as (targetId, boxId), but the SQL needs boxId first because its SET
   * placeholder precedes the WHERE placeholder; the bind order below follows the SQL.
   */
  @Override
  public void updateUserBoxId(final String targetId, final String boxId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserBoxId.acquire();
    int _argIndex = 1;
    // A null boxId clears the column to SQL NULL, while a null targetId matches no row at all.
    if (boxId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, boxId);
    }
    _argIndex = 2;
    if (targetId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, targetId);
    }
    __db.beginTransaction();
    try {
      // The count of rows changed is not returned, so callers cannot tell how many users' rows
      // were touched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUserBoxId.release(_stmt);
    }
  }

  /**
   * Returns all of one login user's rows, highest order_key first. For example, keys 5, 9 and 2
   * come back as 9, 5, 2; rows with equal keys have no defined order. When no rows match, the
   * result is an empty list, never null.
   */
  @Override
  public List<ConversationInfo> loadAll(final long loginUserId) {
    final String _sql = "SELECT * FROM conversation_info_list WHERE login_user_id = ? ORDER BY order_key DESC";
    // Takes a pooled query object sized for one argument. It must be released in the finally block
    // so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, loginUserId);
    __db.assertNotSuspendingTransaction();
    // The false argument asks DBUtil not to copy the cursor into memory first, and null means the
    // query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws
      // here, before any row is read.
      final int _cursorIndexOfLoginUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_user_id");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_id");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUnRead = CursorUtil.getColumnIndexOrThrow(_cursor, "unRead");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_path");
      final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "is_group");
      final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
      final int _cursorIndexOfLastMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_time");
      final int _cursorIndexOfLastMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_content");
      final int _cursorIndexOfLastMessageFunctionType = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_function_type");
      final int _cursorIndexOfAtInfoText = CursorUtil.getColumnIndexOrThrow(_cursor, "at_info_text");
      final int _cursorIndexOfShowDisturbIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "show_disturb_icon");
      final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "group_type");
      final int _cursorIndexOfOrderKey = CursorUtil.getColumnIndexOrThrow(_cursor, "order_key");
      final int _cursorIndexOfLastMessageSender = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_sender");
      final int _cursorIndexOfLastMessageSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_sender_name");
      final int _cursorIndexOfLastMessageSenderAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_sender_avatar");
      final int _cursorIndexOfGroupMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "group_member_count");
      final int _cursorIndexOfGroupOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_owner_id");
      final int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "intro");
      final int _cursorIndexOfBoxId = CursorUtil.getColumnIndexOrThrow(_cursor, "box_id");
      // The list is presized to the cursor's row count, so it never grows during the loop.
      final List<ConversationInfo> _result = new ArrayList<ConversationInfo>(_cursor.getCount());
      // Each pass builds a fresh ConversationInfo and fills it through setters, using the same
      // null and boolean rules as the binding code.
      while(_cursor.moveToNext()) {
        final ConversationInfo _item;
        _item = new ConversationInfo();
        final long _tmpLoginUserId;
        _tmpLoginUserId = _cursor.getLong(_cursorIndexOfLoginUserId);
        _item.setLoginUserId(_tmpLoginUserId);
        final String _tmpTargetId;
        // String columns are tested with isNull first, so SQL NULL becomes a Java null rather than
        // a value read from the column.
        if (_cursor.isNull(_cursorIndexOfTargetId)) {
          _tmpTargetId = null;
        } else {
          _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        }
        _item.setTargetId(_tmpTargetId);
        final String _tmpConversationId;
        if (_cursor.isNull(_cursorIndexOfConversationId)) {
          _tmpConversationId = null;
        } else {
          _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
        }
        _item.setConversationId(_tmpConversationId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpUnRead;
        _tmpUnRead = _cursor.getInt(_cursorIndexOfUnRead);
        _item.setUnRead(_tmpUnRead);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpIconPath;
        if (_cursor.isNull(_cursorIndexOfIconPath)) {
          _tmpIconPath = null;
        } else {
          _tmpIconPath = _cursor.getString(_cursorIndexOfIconPath);
        }
        _item.setIconPath(_tmpIconPath);
        final boolean _tmpIsGroup;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsGroup);
        // Reverses the 1/0 boolean encoding: any nonzero stored value becomes true.
        _tmpIsGroup = _tmp != 0;
        _item.setGroup(_tmpIsGroup);
        final boolean _tmpTop;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfTop);
        _tmpTop = _tmp_1 != 0;
        _item.setTop(_tmpTop);
        final long _tmpLastMessageTime;
        _tmpLastMessageTime = _cursor.getLong(_cursorIndexOfLastMessageTime);
        _item.setLastMessageTime(_tmpLastMessageTime);
        final String _tmpLastMessageContent;
        if (_cursor.isNull(_cursorIndexOfLastMessageContent)) {
          _tmpLastMessageContent = null;
        } else {
          _tmpLastMessageContent = _cursor.getString(_cursorIndexOfLastMessageContent);
        }
        _item.setLastMessageContent(_tmpLastMessageContent);
        final String _tmpLastMessageFunctionType;
        if (_cursor.isNull(_cursorIndexOfLastMessageFunctionType)) {
          _tmpLastMessageFunctionType = null;
        } else {
          _tmpLastMessageFunctionType = _cursor.getString(_cursorIndexOfLastMessageFunctionType);
        }
        _item.setLastMessageFunctionType(_tmpLastMessageFunctionType);
        final String _tmpAtInfoText;
        if (_cursor.isNull(_cursorIndexOfAtInfoText)) {
          _tmpAtInfoText = null;
        } else {
          _tmpAtInfoText = _cursor.getString(_cursorIndexOfAtInfoText);
        }
        _item.setAtInfoText(_tmpAtInfoText);
        final boolean _tmpShowDisturbIcon;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfShowDisturbIcon);
        _tmpShowDisturbIcon = _tmp_2 != 0;
        _item.setShowDisturbIcon(_tmpShowDisturbIcon);
        final String _tmpGroupType;
        if (_cursor.isNull(_cursorIndexOfGroupType)) {
          _tmpGroupType = null;
        } else {
          _tmpGroupType = _cursor.getString(_cursorIndexOfGroupType);
        }
        _item.setGroupType(_tmpGroupType);
        final long _tmpOrderKey;
        // order_key is copied back so callers can see the value the list was sorted by.
        _tmpOrderKey = _cursor.getLong(_cursorIndexOfOrderKey);
        _item.setOrderKey(_tmpOrderKey);
        final String _tmpLastMessageSender;
        if (_cursor.isNull(_cursorIndexOfLastMessageSender)) {
          _tmpLastMessageSender = null;
        } else {
          _tmpLastMessageSender = _cursor.getString(_cursorIndexOfLastMessageSender);
        }
        _item.setLastMessageSender(_tmpLastMessageSender);
        final String _tmpLastMessageSenderName;
        if (_cursor.isNull(_cursorIndexOfLastMessageSenderName)) {
          _tmpLastMessageSenderName = null;
        } else {
          _tmpLastMessageSenderName = _cursor.getString(_cursorIndexOfLastMessageSenderName);
        }
        _item.setLastMessageSenderName(_tmpLastMessageSenderName);
        final String _tmpLastMessageSenderAvatar;
        if (_cursor.isNull(_cursorIndexOfLastMessageSenderAvatar)) {
          _tmpLastMessageSenderAvatar = null;
        } else {
          _tmpLastMessageSenderAvatar = _cursor.getString(_cursorIndexOfLastMessageSenderAvatar);
        }
        _item.setLastMessageSenderAvatar(_tmpLastMessageSenderAvatar);
        final int _tmpGroupMemberCount;
        _tmpGroupMemberCount = _cursor.getInt(_cursorIndexOfGroupMemberCount);
        _item.setGroupMemberCount(_tmpGroupMemberCount);
        final String _tmpGroupOwnerId;
        if (_cursor.isNull(_cursorIndexOfGroupOwnerId)) {
          _tmpGroupOwnerId = null;
        } else {
          _tmpGroupOwnerId = _cursor.getString(_cursorIndexOfGroupOwnerId);
        }
        _item.setGroupOwnerId(_tmpGroupOwnerId);
        final String _tmpIntro;
        if (_cursor.isNull(_cursorIndexOfIntro)) {
          _tmpIntro = null;
        } else {
          _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
        }
        _item.setIntro(_tmpIntro);
        final String _tmpBoxId;
        if (_cursor.isNull(_cursorIndexOfBoxId)) {
          _tmpBoxId = null;
        } else {
          _tmpBoxId = _cursor.getString(_cursorIndexOfBoxId);
        }
        _item.setBoxId(_tmpBoxId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even if a column lookup or setter
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Adds up unRead over all of one user's rows; for example, rows with 3, 0 and 4 give 7. The sum
   * is read with getInt, so it is returned as an int.
   */
  @Override
  public int getUnreadCount(final long loginUserId) {
    final String _sql = "SELECT SUM(unRead) FROM conversation_info_list WHERE login_user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, loginUserId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query returns one row even when nothing matches. In that case SUM yields SQL
      // NULL, which is then read through getInt. The 0 branch covers a cursor with no rows.
      if (_cursor.moveToFirst()) {
        // Column 0 is read by position because the SELECT has exactly one unnamed expression.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one row by login user and target id, returning a fully filled ConversationInfo, or
   * null when no row matches.
   */
  @Override
  public ConversationInfo getConversationInfo(final long loginUserId, final String targetId) {
    final String _sql = "SELECT * FROM conversation_info_list WHERE login_user_id = ? AND target_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, loginUserId);
    _argIndex = 2;
    // A null targetId binds NULL, which `target_id = NULL` never matches, so the method then
    // returns null.
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLoginUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "login_user_id");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_id");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUnRead = CursorUtil.getColumnIndexOrThrow(_cursor, "unRead");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_path");
      final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "is_group");
      final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
      final int _cursorIndexOfLastMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_time");
      final int _cursorIndexOfLastMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_content");
      final int _cursorIndexOfLastMessageFunctionType = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_function_type");
      final int _cursorIndexOfAtInfoText = CursorUtil.getColumnIndexOrThrow(_cursor, "at_info_text");
      final int _cursorIndexOfShowDisturbIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "show_disturb_icon");
      final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "group_type");
      final int _cursorIndexOfOrderKey = CursorUtil.getColumnIndexOrThrow(_cursor, "order_key");
      final int _cursorIndexOfLastMessageSender = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_sender");
      final int _cursorIndexOfLastMessageSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_sender_name");
      final int _cursorIndexOfLastMessageSenderAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_sender_avatar");
      final int _cursorIndexOfGroupMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "group_member_count");
      final int _cursorIndexOfGroupOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_owner_id");
      final int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "intro");
      final int _cursorIndexOfBoxId = CursorUtil.getColumnIndexOrThrow(_cursor, "box_id");
      final ConversationInfo _result;
      // Only the first row is read. If several rows matched, which one comes first is not defined
      // by this query.
      if (_cursor.moveToFirst()) {
        _result = new ConversationInfo();
        final long _tmpLoginUserId;
        _tmpLoginUserId = _cursor.getLong(_cursorIndexOfLoginUserId);
        _result.setLoginUserId(_tmpLoginUserId);
        final String _tmpTargetId;
        if (_cursor.isNull(_cursorIndexOfTargetId)) {
          _tmpTargetId = null;
        } else {
          _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        }
        _result.setTargetId(_tmpTargetId);
        final String _tmpConversationId;
        if (_cursor.isNull(_cursorIndexOfConversationId)) {
          _tmpConversationId = null;
        } else {
          _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
        }
        _result.setConversationId(_tmpConversationId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final int _tmpUnRead;
        _tmpUnRead = _cursor.getInt(_cursorIndexOfUnRead);
        _result.setUnRead(_tmpUnRead);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final String _tmpIconPath;
        if (_cursor.isNull(_cursorIndexOfIconPath)) {
          _tmpIconPath = null;
        } else {
          _tmpIconPath = _cursor.getString(_cursorIndexOfIconPath);
        }
        _result.setIconPath(_tmpIconPath);
        final boolean _tmpIsGroup;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsGroup);
        // Same nonzero-is-true decoding as in loadAll, so both readers agree on boolean values.
        _tmpIsGroup = _tmp != 0;
        _result.setGroup(_tmpIsGroup);
        final boolean _tmpTop;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfTop);
        _tmpTop = _tmp_1 != 0;
        _result.setTop(_tmpTop);
        final long _tmpLastMessageTime;
        _tmpLastMessageTime = _cursor.getLong(_cursorIndexOfLastMessageTime);
        _result.setLastMessageTime(_tmpLastMessageTime);
        final String _tmpLastMessageContent;
        if (_cursor.isNull(_cursorIndexOfLastMessageContent)) {
          _tmpLastMessageContent = null;
        } else {
          _tmpLastMessageContent = _cursor.getString(_cursorIndexOfLastMessageContent);
        }
        _result.setLastMessageContent(_tmpLastMessageContent);
        final String _tmpLastMessageFunctionType;
        if (_cursor.isNull(_cursorIndexOfLastMessageFunctionType)) {
          _tmpLastMessageFunctionType = null;
        } else {
          _tmpLastMessageFunctionType = _cursor.getString(_cursorIndexOfLastMessageFunctionType);
        }
        _result.setLastMessageFunctionType(_tmpLastMessageFunctionType);
        final String _tmpAtInfoText;
        if (_cursor.isNull(_cursorIndexOfAtInfoText)) {
          _tmpAtInfoText = null;
        } else {
          _tmpAtInfoText = _cursor.getString(_cursorIndexOfAtInfoText);
        }
        _result.setAtInfoText(_tmpAtInfoText);
        final boolean _tmpShowDisturbIcon;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfShowDisturbIcon);
        _tmpShowDisturbIcon = _tmp_2 != 0;
        _result.setShowDisturbIcon(_tmpShowDisturbIcon);
        final String _tmpGroupType;
        if (_cursor.isNull(_cursorIndexOfGroupType)) {
          _tmpGroupType = null;
        } else {
          _tmpGroupType = _cursor.getString(_cursorIndexOfGroupType);
        }
        _result.setGroupType(_tmpGroupType);
        final long _tmpOrderKey;
        _tmpOrderKey = _cursor.getLong(_cursorIndexOfOrderKey);
        _result.setOrderKey(_tmpOrderKey);
        final String _tmpLastMessageSender;
        if (_cursor.isNull(_cursorIndexOfLastMessageSender)) {
          _tmpLastMessageSender = null;
        } else {
          _tmpLastMessageSender = _cursor.getString(_cursorIndexOfLastMessageSender);
        }
        _result.setLastMessageSender(_tmpLastMessageSender);
        final String _tmpLastMessageSenderName;
        if (_cursor.isNull(_cursorIndexOfLastMessageSenderName)) {
          _tmpLastMessageSenderName = null;
        } else {
          _tmpLastMessageSenderName = _cursor.getString(_cursorIndexOfLastMessageSenderName);
        }
        _result.setLastMessageSenderName(_tmpLastMessageSenderName);
        final String _tmpLastMessageSenderAvatar;
        if (_cursor.isNull(_cursorIndexOfLastMessageSenderAvatar)) {
          _tmpLastMessageSenderAvatar = null;
        } else {
          _tmpLastMessageSenderAvatar = _cursor.getString(_cursorIndexOfLastMessageSenderAvatar);
        }
        _result.setLastMessageSenderAvatar(_tmpLastMessageSenderAvatar);
        final int _tmpGroupMemberCount;
        _tmpGroupMemberCount = _cursor.getInt(_cursorIndexOfGroupMemberCount);
        _result.setGroupMemberCount(_tmpGroupMemberCount);
        final String _tmpGroupOwnerId;
        if (_cursor.isNull(_cursorIndexOfGroupOwnerId)) {
          _tmpGroupOwnerId = null;
        } else {
          _tmpGroupOwnerId = _cursor.getString(_cursorIndexOfGroupOwnerId);
        }
        _result.setGroupOwnerId(_tmpGroupOwnerId);
        final String _tmpIntro;
        if (_cursor.isNull(_cursorIndexOfIntro)) {
          _tmpIntro = null;
        } else {
          _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
        }
        _result.setIntro(_tmpIntro);
        final String _tmpBoxId;
        if (_cursor.isNull(_cursorIndexOfBoxId)) {
          _tmpBoxId = null;
        } else {
          _tmpBoxId = _cursor.getString(_cursorIndexOfBoxId);
        }
        _result.setBoxId(_tmpBoxId);
      } else {
        // Returning null on no match means callers must check for null before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every column maps directly to a long, int or String, so no type
   * converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
