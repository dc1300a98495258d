package cool.timo.android.helper.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The song table, one row per song of the room music play list. SongDao reads and writes these
 * columns through bean.Song. Columns and defaults match MIGRATION_3_4 in AppDatabase.
 */
@Entity(tableName = "song")
data class SongDTO(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    @ColumnInfo(defaultValue = "0")
    val mediaId: Long = 0,
    val name: String? = null,
    val singer: String? = null,
    val path: String? = null,
    @ColumnInfo(defaultValue = "0")
    val duration: Long = 0,
    @ColumnInfo(defaultValue = "0")
    val albumId: Long = 0,
)
