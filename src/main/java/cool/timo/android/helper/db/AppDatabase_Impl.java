/*
 * Builds the SQLite open helper for the app's Room database and wires the database's lifecycle
 * into RoomDatabase. A new file gets the three tables plus room_master_table. Every open records
 * the connection and starts invalidation tracking, and every open is then checked table by table
 * against the expected schema. clearAllTables empties the three tables in one transaction, then
 * checkpoints the WAL and vacuums. Each DAO getter creates its implementation on first use under a
 * lock on the database object, so every caller of one getter receives the same instance.
 */
package cool.timo.android.helper.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;

import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room loads this class by name (AppDatabase + "_Impl"). It creates the three tables of
 * AppDatabase's entities at version 5, checks their schema on open, and hands out one instance of
 * each DAO.
 * <p>
 * The CREATE statements must describe the same tables that AppDatabase's migrations produce from
 * older versions, and the column names must be those the *_Impl DAOs bind and read: a fresh install
 * and an upgraded one then pass the same check.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // The three DAO fields stay null until their getter first runs. They are volatile so that a
  // thread taking the unlocked fast path sees a fully constructed DAO.
  private volatile ConversationDao _conversationDao;

  private volatile DBConversationDao _dBConversationDao;

  private volatile SongDao _songDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Room compares version 5 with the file's user_version to choose between creating the tables,
    // running migrations, and only validating.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // target_id defaults to '' and group_member_count to 0. onValidateSchema expects exactly
        // these defaults, so changing one place without the other makes every open fail
        // validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conversation_info_list` (`login_user_id` INTEGER NOT NULL, `target_id` TEXT NOT NULL DEFAULT '', `conversation_id` TEXT, `type` INTEGER NOT NULL, `unRead` INTEGER NOT NULL, `title` TEXT, `icon_path` TEXT, `is_group` INTEGER NOT NULL, `top` INTEGER NOT NULL, `last_message_time` INTEGER NOT NULL, `last_message_content` TEXT, `last_message_function_type` TEXT, `at_info_text` TEXT, `show_disturb_icon` INTEGER NOT NULL, `group_type` TEXT, `order_key` INTEGER NOT NULL, `last_message_sender` TEXT, `last_message_sender_name` TEXT, `last_message_sender_avatar` TEXT, `group_member_count` INTEGER NOT NULL DEFAULT 0, `group_owner_id` TEXT, `intro` TEXT, `box_id` TEXT, PRIMARY KEY(`login_user_id`, `target_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `db_conversation` (`login_user_id` INTEGER NOT NULL, `chat_user_id` INTEGER NOT NULL, `receiveMessageCount` INTEGER NOT NULL, `receiveLastMessageTime` INTEGER NOT NULL, `lastMessageSendUID` INTEGER NOT NULL, PRIMARY KEY(`login_user_id`, `chat_user_id`))");
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row, so ids only grow.
        // SongDao.loadAll relies on that when it orders by id DESC for newest first.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `song` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mediaId` INTEGER NOT NULL DEFAULT 0, `name` TEXT, `singer` TEXT, `path` TEXT, `duration` INTEGER NOT NULL DEFAULT 0, `albumId` INTEGER NOT NULL DEFAULT 0)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room reads the hash stored under id 42 on every open and compares it with the identity
        // hash passed to RoomOpenHelper below. If they differ and there is no migration path, the
        // open fails.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0f31ea117d611ef6d0aa3d664adbb090')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs only on a destructive migration, after which Room calls createAllTables again.
        // Registered callbacks then hear onDestructiveMigration with the now empty database.
        _db.execSQL("DROP TABLE IF EXISTS `conversation_info_list`");
        _db.execSQL("DROP TABLE IF EXISTS `db_conversation`");
        _db.execSQL("DROP TABLE IF EXISTS `song`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Called once for a new file, after the tables are created and validated, so callbacks can
        // seed the empty tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored and the tracker's triggers are installed before any user onOpen
        // callback runs, so writes made from such a callback are already observed.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS content-sync triggers before migrations run. With no FTS entity here, it
        // finds none to drop.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      /**
       * Compares each table with what the entity declares: column names, types, NOT NULL, primary
       * key positions, and the defaults the entities declare. Runs after create and after
       * migrations; a mismatch makes Room throw when the database opens.
       */
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The fourth Column argument is the column's position in the primary key, 0 when it is not
        // part of the key. login_user_id at 1 and target_id at 2 mirror PRIMARY KEY(login_user_id,
        // target_id), so swapping the key order in the CREATE statement fails validation.
        final HashMap<String, TableInfo.Column> _columnsConversationInfoList = new HashMap<String, TableInfo.Column>(23);
        _columnsConversationInfoList.put("login_user_id", new TableInfo.Column("login_user_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected default is the SQL text with its quotes, as table_info reports it for
        // DEFAULT ''.
        _columnsConversationInfoList.put("target_id", new TableInfo.Column("target_id", "TEXT", true, 2, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfoList.put("conversation_id", new TableInfo.Column("conversation_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfoList.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfoList.put("unRead", new TableInfo.Column("unRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfoList.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfoList.put("icon_path", new TableInfo.Column("icon_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfoList.put("is_group", new TableInfo.Column("is_group", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfoList.put("top", new TableInfo.Column("top", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfoList.put("last_message_time", new TableInfo.Column("last_message_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfoList.put("last_message_content", new TableInfo.Column("last_message_content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfoList.put("last_message_function_type", new TableInfo.Column("last_message_function_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfoList.put("at_info_text", new TableInfo.Column("at_info_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfoList.put("show_disturb_icon", new TableInfo.Column("show_disturb_icon", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfoList.put("group_type", new TableInfo.Column("group_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfoList.put("order_key", new TableInfo.Column("order_key", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfoList.put("last_message_sender", new TableInfo.Column("last_message_sender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfoList.put("last_message_sender_name", new TableInfo.Column("last_message_sender_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfoList.put("last_message_sender_avatar", new TableInfo.Column("last_message_sender_avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfoList.put("group_member_count", new TableInfo.Column("group_member_count", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfoList.put("group_owner_id", new TableInfo.Column("group_owner_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfoList.put("intro", new TableInfo.Column("intro", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationInfoList.put("box_id", new TableInfo.Column("box_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConversationInfoList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConversationInfoList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConversationInfoList = new TableInfo("conversation_info_list", _columnsConversationInfoList, _foreignKeysConversationInfoList, _indicesConversationInfoList);
        // read queries the live file. A table missing from the file yields a TableInfo without
        // columns, which never equals the expected one.
        final TableInfo _existingConversationInfoList = TableInfo.read(_db, "conversation_info_list");
        if (! _infoConversationInfoList.equals(_existingConversationInfoList)) {
          // The message names the entity class and prints the expected and the found schema. Room
          // raises it as an IllegalStateException while opening, so the app cannot start on a
          // mismatched file.
          return new RoomOpenHelper.ValidationResult(false, "conversation_info_list(cool.timo.android.ui.chat.bean.ConversationInfo).\n"
                  + " Expected:\n" + _infoConversationInfoList + "\n"
                  + " Found:\n" + _existingConversationInfoList);
        }
        // db_conversation's composite key is login_user_id at position 1 and chat_user_id at 2,
        // and none of its columns declares a default.
        final HashMap<String, TableInfo.Column> _columnsDbConversation = new HashMap<String, TableInfo.Column>(5);
        _columnsDbConversation.put("login_user_id", new TableInfo.Column("login_user_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbConversation.put("chat_user_id", new TableInfo.Column("chat_user_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbConversation.put("receiveMessageCount", new TableInfo.Column("receiveMessageCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbConversation.put("receiveLastMessageTime", new TableInfo.Column("receiveLastMessageTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbConversation.put("lastMessageSendUID", new TableInfo.Column("lastMessageSendUID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbConversation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbConversation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbConversation = new TableInfo("db_conversation", _columnsDbConversation, _foreignKeysDbConversation, _indicesDbConversation);
        final TableInfo _existingDbConversation = TableInfo.read(_db, "db_conversation");
        if (! _infoDbConversation.equals(_existingDbConversation)) {
          return new RoomOpenHelper.ValidationResult(false, "db_conversation(cool.timo.android.helper.db.DBConversation).\n"
                  + " Expected:\n" + _infoDbConversation + "\n"
                  + " Found:\n" + _existingDbConversation);
        }
        // song's id is key position 1, and mediaId, duration and albumId expect the default "0".
        // These match SongDTO's ColumnInfo annotations.
        final HashMap<String, TableInfo.Column> _columnsSong = new HashMap<String, TableInfo.Column>(7);
        _columnsSong.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSong.put("mediaId", new TableInfo.Column("mediaId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSong.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSong.put("singer", new TableInfo.Column("singer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSong.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSong.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSong.put("albumId", new TableInfo.Column("albumId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSong = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSong = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSong = new TableInfo("song", _columnsSong, _foreignKeysSong, _indicesSong);
        final TableInfo _existingSong = TableInfo.read(_db, "song");
        if (! _infoSong.equals(_existingSong)) {
          return new RoomOpenHelper.ValidationResult(false, "song(cool.timo.android.helper.db.SongDTO).\n"
                  + " Expected:\n" + _infoSong + "\n"
                  + " Found:\n" + _existingSong);
        }
        // Reached only when all three tables match. The order of the checks decides which table a
        // failure names when several differ.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0f31ea117d611ef6d0aa3d664adbb090", "8dcdc7a4993115c4f2237cfe5b41738d");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the Room configuration builds the helper. The file is opened only when
    // getWritableDatabase or getReadableDatabase is first called, for example by a DAO query.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these three table names can be observed. Observing any other name makes the tracker
    // throw.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "conversation_info_list","db_conversation","song");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the database was built with allowMainThreadQueries, since
    // the deletes, the checkpoint and VACUUM can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes commit together. If one throws, endTransaction rolls all of them back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `conversation_info_list`");
      _db.execSQL("DELETE FROM `db_conversation`");
      _db.execSQL("DELETE FROM `song`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // In finally, so it runs after a failed delete as well. A FULL checkpoint writes the WAL
      // back into the main file before VACUUM rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * No DAO needs a type converter (see each DAO's getRequiredConverters).
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ConversationDao.class, ConversationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DBConversationDao.class, DBConversationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SongDao.class, SongDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public ConversationDao getConversationDao() {
    // The unlocked read serves every call after the first. The repeated check under the lock stops
    // two threads that both saw null from building two DAOs.
    if (_conversationDao != null) {
      return _conversationDao;
    } else {
      synchronized(this) {
        if(_conversationDao == null) {
          _conversationDao = new ConversationDao_Impl(this);
        }
        return _conversationDao;
      }
    }
  }

  @Override
  public DBConversationDao getDbConversationDao() {
    if (_dBConversationDao != null) {
      return _dBConversationDao;
    } else {
      // Locks on the same database object as the other two getters, so only one DAO is ever being
      // created at a time.
      synchronized(this) {
        if(_dBConversationDao == null) {
          _dBConversationDao = new DBConversationDao_Impl(this);
        }
        return _dBConversationDao;
      }
    }
  }

  @Override
  public SongDao getSongDao() {
    if (_songDao != null) {
      return _songDao;
    } else {
      // The same pattern as getConversationDao. Once created, the SongDao_Impl is reused for the
      // database's lifetime.
      synchronized(this) {
        if(_songDao == null) {
          _songDao = new SongDao_Impl(this);
        }
        return _songDao;
      }
    }
  }
}
