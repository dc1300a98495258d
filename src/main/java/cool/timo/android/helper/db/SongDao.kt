package cool.timo.android.helper.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import cool.timo.android.helper.db.bean.Song

@Dao
interface SongDao {

    /**
     * Songs with id 0 get new ids; a song with a stored id replaces that row. Returns the row ids
     * in list order.
     */
    @Insert(entity = SongDTO::class, onConflict = OnConflictStrategy.REPLACE)
    fun insertSongs(songs: List<Song>): MutableList<Long>

    /**
     * Matches by id only.
     */
    @Delete(entity = SongDTO::class)
    fun deleteSong(song: Song)

    @Query("DELETE FROM song")
    fun deleteAll()

    /**
     * Newest first.
     */
    @Query("SELECT * FROM song ORDER BY id DESC")
    fun loadAll(): List<Song>
}
