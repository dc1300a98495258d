/*
 * Room database holding conversation list entries, per-user conversation counters and songs,
 * reached through one process-wide instance. getInstance builds it lazily under a lock with the
 * application context. It chains migrations so that an installed file at any version from 1 to 4
 * is upgraded step by step to version 5. Each migration's SQL must produce the same schema as the
 * entity classes, because Room checks the tables against them after migrating and throws on a
 * mismatch.
 */
package cool.timo.android.helper.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import cool.timo.android.TimoApplication
import cool.timo.android.ui.chat.bean.ConversationInfo

@Database(
    entities = [
        ConversationInfo::class,
        DBConversation::class,
        SongDTO::class,
    ],
    version = 5,
    exportSchema = true
)
/**
 * The listed converters let Room map entity fields whose types SQLite cannot store directly.
 */
@TypeConverters(value = [MessageTypeConverter::class, ThreadTypeConverter::class, ConversationSayHiTypeConverter::class])
abstract class AppDatabase: RoomDatabase() {

    /**
     * Room generates the implementations behind these abstract DAO properties.
     */
    abstract val conversationDao: ConversationDao
    abstract val dbConversationDao: DBConversationDao
    abstract val songDao: SongDao

    companion object {
        /**
         * The null check and the build both happen inside the same synchronized block, so two
         * threads calling getInstance at once get the same object.
         */
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * Every call takes the lock, even after the instance exists.
         */
        @JvmStatic
        fun getInstance(): AppDatabase {
            return synchronized(this) {
                // Room runs the migrations in sequence. For example, a version 2 file runs
                // MIGRATION_2_3, then MIGRATION_3_4, then MIGRATION_4_5.
                instance ?: Room.databaseBuilder(
                    TimoApplication.instance,
                    AppDatabase::class.java,
                    "app_database"
                )
                    .addMigrations(MIGRATION_1_2)
                    .addMigrations(MIGRATION_2_3)
                    .addMigrations(MIGRATION_3_4)
                    .addMigrations(MIGRATION_4_5)
                    .build().also { instance = it }
            }
        }

        /**
         * Adds the conversation list table keyed by login_user_id plus target_id, so each
         * logged-in user keeps a separate list.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE conversation_info_list (login_user_id INTEGER NOT NULL,target_id TEXT NOT NULL DEFAULT '',conversation_id TEXT,type INTEGER NOT NULL,unRead INTEGER NOT NULL,title TEXT,icon_path TEXT,is_group INTEGER NOT NULL,top INTEGER NOT NULL,last_message_time INTEGER NOT NULL,last_message_content TEXT,last_message_function_type TEXT,at_info_text TEXT,show_disturb_icon INTEGER NOT NULL,group_type TEXT,order_key INTEGER NOT NULL,PRIMARY KEY (login_user_id, target_id))")
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE conversation_info_list ADD COLUMN last_message_sender TEXT")
                database.execSQL("ALTER TABLE conversation_info_list ADD COLUMN last_message_sender_name TEXT")
                database.execSQL("ALTER TABLE conversation_info_list ADD COLUMN last_message_sender_avatar TEXT")
                // This column is NOT NULL, so it needs a default that gives existing rows 0.
                database.execSQL("ALTER TABLE conversation_info_list ADD COLUMN group_member_count INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE conversation_info_list ADD COLUMN intro TEXT")
                database.execSQL("ALTER TABLE conversation_info_list ADD COLUMN group_owner_id TEXT")
            }
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds the song table with no change to existing tables.
                database.execSQL("CREATE TABLE song (id INTEGER PRIMARY KEY NOT NULL,mediaId INTEGER NOT NULL DEFAULT 0,name TEXT NULL,singer TEXT NULL,path TEXT NULL,duration INTEGER NOT NULL DEFAULT 0,albumId INTEGER NOT NULL DEFAULT 0)")
            }
        }

        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing rows are deleted before box_id is added, so every conversation list is
                // empty after this upgrade.
                database.execSQL("DELETE FROM conversation_info_list")
                database.execSQL("ALTER TABLE conversation_info_list ADD COLUMN box_id TEXT")
            }
        }
    }
}
