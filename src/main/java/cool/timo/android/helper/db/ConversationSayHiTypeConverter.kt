package cool.timo.android.helper.db

/**
 * Listed in AppDatabase's @TypeConverters. No column of ConversationInfo, DBConversation or
 * SongDTO needs a conversion (all are integers, booleans or strings), so it declares no
 * @TypeConverter method and no DAO requires it.
 */
class ConversationSayHiTypeConverter
