package cool.timo.android.helper.db.bean

import androidx.lifecycle.MutableLiveData
import cool.timo.android.inner.utils.DurationUtils
import cool.timo.android.ui.room.RoomMusicHelper

/**
 * A song of the room music play list, or a local audio file offered for adding. The constructor
 * values are the columns of the song table (SongDao_Impl binds and reads them in this order); the
 * rest is play and selection state kept in memory only.
 *
 * id is 0 until the song is stored; SongDao.insertSongs then returns the assigned ids. mediaId is
 * the MediaStore id and duration is in milliseconds.
 */
class Song(
    var id: Long,
    val mediaId: Long,
    val name: String?,
    val singer: String?,
    val path: String?,
    val duration: Long,
    album: Long,
) {
    /**
     * The MediaStore album id.
     */
    val albumId: Long = album

    val playState = MutableLiveData(RoomMusicHelper.PlayState.IDLE)

    /**
     * Played milliseconds of this song.
     */
    val playPosition = MutableLiveData(0L)

    /**
     * Ticked in the add-songs list.
     */
    var isSelected = false

    /**
     * Already in the play list, so the add-songs list shows it ticked and disabled.
     */
    var add = false

    val isAdd: Boolean
        get() = add

    /**
     * duration as "mm:ss", e.g. 185000 gives "03:05".
     */
    val durationStr: String
        get() = DurationUtils.stringForTime(duration)
}
