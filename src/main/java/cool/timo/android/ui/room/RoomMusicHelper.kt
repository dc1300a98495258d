/*
 * Runs one shared music player for a room, playing local MP3 songs through AgoraHelper's audio
 * mixing. Public calls such as play, playNext, playLast, start, pause, addSongs and removeSong
 * update the list, the position LiveData and each song's own state LiveData, then start, resume or
 * pause mixing. Mixing events come back through a listener that posts onto a main-looper Handler.
 * The same Handler runs the 500 ms progress loop and the delayed starts that keep starts at least
 * 600 ms apart. The list is mirrored in the song database, and position, mode and volume are kept
 * in DataStoreUtils.
 */
package cool.timo.android.ui.room

import android.database.Cursor
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import androidx.collection.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cool.timo.android.R
import cool.timo.android.TimoApplication
import cool.timo.android.helper.db.AppDatabase
import cool.timo.android.helper.db.bean.Song
import cool.timo.android.helper.room.AgoraHelper
import cool.timo.android.inner.utils.DataStoreUtils
import cool.timo.android.inner.utils.showErrorToast
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

const val VOLUME = "volume"
const val PLAY_MODE = "play_mode"
const val PLAY_POSITION = "play_position"

class RoomMusicHelper {

    // 当前歌曲播放进度百分比
    private val _currentSongPosition = MutableLiveData(0)
    /**
     * Progress of the current song as a whole percent from 0 to 100. The progress loop writes it,
     * and it resets to 0 whenever the current song goes idle.
     */
    var currentSongPosition: LiveData<Int> = _currentSongPosition

    // 播放模式
    enum class PlayMode {
        ORDER,  // 顺序听
        SINGLE // 单曲循环
    }

    /**
     * release and reset set this to true. reset then swaps in a new false LiveData, so observers
     * must subscribe to destroyed again to see later signals.
     */
    private var _destroyed = MutableLiveData(false)
    var destroyed: LiveData<Boolean> = _destroyed

    companion object {
        @Volatile
        var INSTANCE: RoomMusicHelper? = null

        @JvmStatic
        fun getInstance(): RoomMusicHelper {
            if (INSTANCE == null) {
                synchronized(this) {
                    INSTANCE = RoomMusicHelper()
                }
            }
            return INSTANCE!!
        }

        /**
         * 销毁对象
         */
        @JvmStatic
        fun destroy() {
            INSTANCE?.let {
                it.release()
                INSTANCE = null
            }
        }

        /**
         * 重置播放状态和列表
         */
        @JvmStatic
        fun resetMusic() {
            INSTANCE?.reset()
        }
    }

    // 播放音量
    private var _volume: Float = DataStoreUtils.getFloat("volume", 0.5f)
    /**
     * Volume runs from 0.0 to 1.0 and is scaled to 0–100 for the mixer, e.g. 0.5 becomes 50. It is
     * also reapplied each time a song starts playing.
     */
    var volume: Float
        get() {
            return _volume
        }
        set(value) {
            // 0.0到1.0
            AgoraHelper.getInstance().adjustAudioVolume((100 * value).toInt())
            _volume = value
            DataStoreUtils.putFloat("volume", _volume)
        }

    /**
     * Stored as the enum ordinal and read back by comparing with 1, which matches only while
     * SINGLE stays second in PlayMode; any other stored value means ORDER.
     */
    var currentPlayModel: PlayMode =
        if (DataStoreUtils.getInt("play_mode") == 1) PlayMode.SINGLE else PlayMode.ORDER
        get() {
            return field
        }
        set(value) {
            field = value
            DataStoreUtils.putInt("play_mode", value.ordinal)
        }

    enum class PlayState {
        IDLE,
        PREPARE,
        PLAYING,
        PAUSE
    }

    val currentState = MutableLiveData(PlayState.IDLE)

    // 保存等待播放的歌曲集合以及已添加的歌曲，防止重复添加
    @Volatile
    private var playSongMap: ArrayMap<Long, Song> = ArrayMap()
    private val _playListLiveData = MutableLiveData<List<Song>>()
    val playListLiveData: LiveData<List<Song>> = _playListLiveData

    /**
     * 播放列表
     */
    val playList = mutableListOf<Song>()

    /**
     * 保存播放状态的位置
     */
    private val _currentPosition = MutableLiveData(
        DataStoreUtils.getInt("play_position", -1)
    )
    /**
     * -1 means no song is chosen. The value is restored from storage when the helper is built, and
     * savePlayPosition writes it back.
     */
    val currentPosition: LiveData<Int> = _currentPosition


    // 启动开始播放歌曲广播的最小间隔时间
    private val startAudioInterval = 600L

    // 启动播放歌曲的消息类型
    private val startAudio = 1

    // 保存上次播放歌曲广播的时间
    private var lastStartAudioTime = 0L

    // 延时启动播放歌曲 见播放开始监听
    private var handler: Handler? = null

    /**
     * 每隔 500 毫秒更新一次播放进度
     */
    private val changePositionRunnable = Runnable {
        // A missing position or a song no longer in the list ends the loop, because the runnable
        // only reschedules itself when it finds a song.
        val cPosition = _currentPosition.value ?: -1
        val song = playList.getOrNull(cPosition)
        if (song != null) {
            // 当前播放进度，有时候获取到负数，这个时候直接使用0
            val playPosition = AgoraHelper.getInstance().audioPosition.coerceAtLeast(0)
            song.playPosition.value = playPosition
            // Percent of duration, e.g. 30000 played of 120000 gives 25. Rescheduling on the next
            // line repeats this every 500 ms until removePositionRunnable runs.
            _currentSongPosition.value = (playPosition.toFloat() / song.duration * 100).toInt()
            sendPositionRunnable()
        }
    }

    /**
     * 声音播放状态监听
     */
    private val onAudioStateListener = AgoraHelper.OnAudioMixingStateListener { state, reason ->
        handler?.post {
            when (state) {
                // 开始播放
                710 -> {
                    // 重新设置音量
                    AgoraHelper.getInstance().adjustAudioVolume((this.volume * 100).toInt())

                    sendPositionRunnable()
                }

                // 暂停
                711 -> {
                    removePositionRunnable()
                }

                // 停止
                713 -> {
                    removePositionRunnable()

                    // Only a stop with reason 723 advances playback; any other stop reason just
                    // ends the progress loop.
                    if (reason == 723) {
                        changeCurrentSongState(PlayState.IDLE)
                        currentState.value = PlayState.IDLE

                        // In ORDER mode with more than one song, the next song plays. Otherwise
                        // play() restarts the current position, which also covers a one-song list
                        // in ORDER mode.
                        if (currentPlayModel != PlayMode.SINGLE && playList.size > 1) {
                            // 非单曲循环
                            playNext()
                        } else {
                            // 单曲循环重新播放
                            play()
                        }
                    }
                }

                // 播放失败
                714 -> {
                    removePositionRunnable()

                    changeCurrentSongState(PlayState.IDLE)
                    currentState.value = PlayState.IDLE

                    // A failed song is skipped. With one song or fewer, playNext returns and the
                    // player stays idle.
                    playNext()
                }

                else -> {}
            }
        }
    }

    init {
        AgoraHelper.getInstance().setAudioMixingStateListener(onAudioStateListener)

        // 初始化延时启动
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    // Handles a delayed start queued by playCurrentSong and records the start
                    // time, so the 600 ms spacing counts from the real start.
                    startAudio -> {
                        val path = msg.obj as? String ?: ""
                        AgoraHelper.getInstance().startAudioMixing(path)
                        lastStartAudioTime = System.currentTimeMillis()
                    }
                }
            }
        }
    }

    /**
     * Clears any pending progress tick before posting, so repeated calls keep a single 500 ms loop
     * instead of stacking several.
     */
    private fun sendPositionRunnable() {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        } else {
            removePositionRunnable()
        }
        handler?.postDelayed(changePositionRunnable, 500L)
    }

    private fun removePositionRunnable() {
        handler?.removeCallbacks(changePositionRunnable)
    }

    /**
     * The work runs in a new MainScope, so the list edit happens on the main thread while
     * insertSongs moves the database write to IO.
     */
    fun addSongs(songs: MutableList<Song>) {
        // 添加歌单需要保存到数据库，在后台子线程
        MainScope().launch {
            val wasEmpty = playList.isEmpty()
            if (wasEmpty) {
                playList.addAll(songs)
            } else {
                playList.addAll(0, songs)
            }

            songs.forEach {
                playSongMap[it.mediaId] = it
            }

            // 倒序插入，再按倒序取回 id
            val ids = insertSongs(songs.asReversed())
            val idList = ids.asReversed()

            songs.forEachIndexed { index, song ->
                song.id = idList[index]
            }

            // 如果插入到歌曲之前，需要更新当前播放位置
            if (!wasEmpty && _currentPosition.value != -1) {
                _currentPosition.value = currentPosition.value?.plus(songs.size)
                savePlayPosition()
            }
        }
    }

    /**
     * 移除歌曲，并更新当前播放位置
     */
    fun removeSong(songItemPosition: Int, isNotify: Boolean = false): Boolean {
        // Out-of-range positions, including -1, return false and change nothing.
        if (songItemPosition in playList.indices) {
            val song = playList.removeAt(songItemPosition)
            playSongMap.remove(song.mediaId)
            deleteSong(song)

            // 清除播放状态
            song.playState.value = PlayState.IDLE
            song.playPosition.value = 0L


            // Removing a song before the current one moves the position up by one, e.g. removing
            // index 1 while at 3 leaves 2. Removals after the current song need no change.
            if (currentPosition.value != songItemPosition) {
                if (songItemPosition < _currentPosition.value!!) {
                    // 位于当前播放之前
                    // 需要刷新一下播放位置
                    _currentPosition.value = currentPosition.value?.minus(1)
                    savePlayPosition()
                }
            } else {
                // 移除的是当前正在播放的歌曲
                if (songItemPosition >= playList.size) {
                    // 说明移除的是播放列表最后一首歌曲
                    // 将播放位置切换为首首
                    _currentPosition.value = 0
                }

                // 设置新的播放位置歌曲状态准备，
                // 这里有可能新的播放位置和移除的歌曲位置一样
                val song1 = playList.getOrNull(currentPosition.value ?: -1)
                // Otherwise the following song has slid into the removed index and keeps that
                // position. When the removed song was last, e.g. index 2 of 3, the position wraps
                // to 0.
                song1?.playState?.value = PlayState.PREPARE

                // 正在播放，需要切换
                when (currentState.value) {
                    PlayState.PLAYING -> {
                        // 立即停止播放，然后重新播放
                        AgoraHelper.getInstance().stopAudioMixing()
                        // Cancelling any queued delayed start stops the removed song's path from
                        // starting later. play() then starts the song now at the current position.
                        handler?.removeMessages(startAudio)
                        currentState.value = PlayState.IDLE
                        play()
                    }

                    PlayState.PAUSE -> {
                        AgoraHelper.getInstance().stopAudioMixing()
                        handler?.removeMessages(startAudio)
                        currentState.value = PlayState.IDLE
                    }

                    else -> {
                        // 如果是等待中状态， 不需要处理
                    }
                }
            }

            if (isNotify) {
                // 刷新列表
                notifyPlayListChanged()
            }

            return true
        }

        return false
    }

    /**
     * 通知歌单发生了变化
     */
    fun notifyPlayListChanged() {
        _playListLiveData.value = playList
    }

    /**
     * Position defaults to the current one. Any index outside the list, such as the initial -1,
     * plays index 0.
     */
    fun play(position: Int = _currentPosition.value ?: -1) {
        if (playList.isEmpty()) return
        // Moving to another song first returns the old song to IDLE; replaying the same position
        // keeps its state.
        if (currentPosition.value == null || position != currentPosition.value) {
            // 当前位置为空或者播放和当前不一样的歌曲，重置播放状态
            changeCurrentSongState(PlayState.IDLE)
        }

        if ((position in playList.indices)) {
            _currentPosition.value = position
        } else {
            // 否则从头开始播放
            _currentPosition.value = 0
        }

        savePlayPosition()

        currentState.value = PlayState.PLAYING
        changeCurrentSongState(PlayState.PLAYING)

        playCurrentSong()
    }

    /**
     * 播放当前歌曲
     */
    private fun playCurrentSong() {
        val currentSong = playList.getOrNull(_currentPosition.value ?: -1)
        val path = currentSong?.path ?: ""
        // A missing file shows a toast and removes that entry. currentState is already PLAYING
        // when this is called from play, playNext or playLast, so removeSong calls play again.
        // Missing files are dropped one by one until an existing file is found or the list is
        // empty.
        if (!File(path).exists()) {
            // 当前音乐文件不存在
            showErrorToast(R.string.music_file_not_found_toast)

            // 直接从列表移除
            removeSong(_currentPosition.value ?: -1, true)
            return
        }

        val now = System.currentTimeMillis()
        // Starts are spaced at least 600 ms apart. E.g. with the last start at 1000 and now 1300,
        // the path is queued for 1900, replacing any start already queued.
        if (now - lastStartAudioTime >= startAudioInterval) {
            AgoraHelper.getInstance().startAudioMixing(path)
            lastStartAudioTime = System.currentTimeMillis()
        } else {
            handler?.removeMessages(startAudio)
            handler?.let {
                val msg = Message.obtain(it, startAudio, path)
                it.sendMessageDelayed(msg, startAudioInterval)
            }
        }
    }

    fun start() {
        val position = _currentPosition.value ?: -1

        if (playList.isNotEmpty() &&
            position >= 0 && position < playList.size
        ) {
            currentState.value = PlayState.PLAYING

            changeCurrentSongState(PlayState.PLAYING)

            AgoraHelper.getInstance().resumeAudioMixing()
        }
    }

    fun pause() {
        val position = _currentPosition.value ?: -1

        if (playList.isNotEmpty() &&
            position >= 0 && position < playList.size
        ) {
            currentState.value = PlayState.PAUSE

            changeCurrentSongState(PlayState.PAUSE)

            AgoraHelper.getInstance().pauseAudioMixing()
        }
    }

    fun playNext() {
        if (playList.size <= 1) {
            // 只有一首歌时不用切换
            return
        }

        changeCurrentSongState(PlayState.IDLE)

        // Indices 0 to size-2 step forward; the last index or -1 wraps to 0, e.g. index 3 of 4
        // songs goes to 0.
        if ((_currentPosition.value ?: -1) in 0..<playList.size - 1) {
            val next = (_currentPosition.value ?: -1) + 1
            _currentPosition.value = next
        } else {
            // 否则从头开始播放
            _currentPosition.value = 0
        }

        savePlayPosition()

        currentState.value = PlayState.PLAYING

        changeCurrentSongState(PlayState.PLAYING)

        playCurrentSong()
    }

    fun playLast() {
        if (playList.size <= 1) {
            // 只有一首歌时不用切换
            return
        }

        changeCurrentSongState(PlayState.IDLE)

        // 0 or -1 wraps to the last index, e.g. 3 for 4 songs; any other index steps back one.
        if ((_currentPosition.value ?: -1) <= 0) {
            // 切换到最后一首
            _currentPosition.value = playList.size - 1
        } else {
            val last = (_currentPosition.value ?: -1) - 1
            _currentPosition.value = last
        }

        savePlayPosition()

        currentState.value = PlayState.PLAYING

        changeCurrentSongState(PlayState.PLAYING)

        playCurrentSong()
    }

    /**
     * 重置播放状态和列表
     */
    fun reset() {
        _destroyed.value = true
        _destroyed = MutableLiveData(false)
        destroyed = _destroyed
        // 如果正在播放，需要停掉
        AgoraHelper.getInstance().stopAudioMixing()

        currentState.value = PlayState.IDLE

        // The current song goes IDLE before the list is cleared, because changeCurrentSongState
        // looks the song up in playList.
        changeCurrentSongState(PlayState.IDLE)

        removePositionRunnable()

        // 清除播放列表
        playList.clear()
        playSongMap.clear()

        notifyPlayListChanged()

        // The position is kept and set to its own value, which notifies observers again. With the
        // list now empty it points at no song.
        _currentPosition.value = currentPosition.value
    }

    /**
     * 释放资源时调用
     */
    fun release() {
        _destroyed.value = true

        AgoraHelper.getInstance().stopAudioMixing()
        // Detaching the listener and dropping the handler stops any further events, progress ticks
        // and delayed starts.
        AgoraHelper.getInstance().setAudioMixingStateListener(null)

        handler?.removeCallbacksAndMessages(null)
        handler = null

        currentState.value = PlayState.IDLE

        playList.clear()
        playSongMap.clear()

        notifyPlayListChanged()
    }

    /**
     * 加载歌单
     */
    fun loadPlayList() {
        if (playList.isEmpty()) {
            MainScope().launch {
                val songList = withContext(Dispatchers.IO) {
                    AppDatabase.getInstance().songDao.loadAll()
                }
                songList.forEach {
                    playList.add(it)
                    playSongMap[it.mediaId] = it
                }

                val song = playList.getOrNull(_currentPosition.value ?: -1)
                song?.playState?.value = PlayState.PREPARE

                // 刷新列表
                notifyPlayListChanged()
            }
        }
    }

    /**
     * 加载手机音乐
     */
    fun loadLocalMusic(): MutableList<Song> {
        // Queries MediaStore on the calling thread, sorted by title key. Rows that throw while
        // being read are skipped.
        val songList = mutableListOf<Song>()

        // 读取本地音乐文件数据，按照歌曲名称正序排序
        val cursor: Cursor? = TimoApplication.context.contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            null, null, null,
            "title_key"
        )

        cursor?.apply {
            while (moveToNext()) {
                try {
                    val song = Song(
                        id = 0L,
                        mediaId = getLong(getColumnIndexOrThrow(MediaStore.Audio.Media._ID)),
                        name = getString(getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)),
                        singer = getString(getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)),
                        path = getString(getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)),
                        duration = getLong(getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)),
                        album = getLong(getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID))
                    )

                    if (checkEnabled(song)) {
                        songList.add(song)
                        song.add = playSongMap.containsKey(song.mediaId)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            close()
        }

        return songList
    }

    /**
     * 去除不是MP3文件,或者文件有损坏的歌曲
     */
    private fun checkEnabled(song: Song?): Boolean {
        // Accepts only paths ending in .mp3 or .MP3, with a positive duration and mediaId; other
        // spellings such as .Mp3 are rejected.
        if (song != null) {
            // 后缀名和时间为0需要被过滤
            if (song.path?.endsWith(".mp3") == true ||
                song.path?.endsWith(".MP3") == true
            ) {
                if (song.duration > 0 && song.mediaId > 0) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Callers pass IDLE before moving the position, so the old song is reset, and PLAYING or PAUSE
     * after moving, so the new song gets that state.
     */
    private fun changeCurrentSongState(state: PlayState) {
        if (state == PlayState.IDLE) {
            // 切换位置时，如果是暂停、停止、等待中，那么都需要恢复为刚开始的状态
            _currentSongPosition.value = 0
        }

        val currentSong = playList.getOrNull(currentPosition.value!!)
        currentSong?.let {
            // 更新当前歌曲的播放状态
            it.playState.value = state
            if (state == PlayState.IDLE) {
                it.playPosition.value = 0
            }
        }
    }


    private suspend fun insertSongs(playList: MutableList<Song>): MutableList<Long> {
        var ids = mutableListOf<Long>()
        withContext(Dispatchers.IO) {
            ids = AppDatabase.getInstance().songDao.insertSongs(playList)
        }

        return ids
    }

    private fun deleteSong(song: Song) {
        MainScope().launch(Dispatchers.IO) {
            AppDatabase.getInstance().songDao.deleteSong(song)
        }
    }

    private fun savePlayPosition() {
        DataStoreUtils.putInt("play_position", _currentPosition.value ?: -1)
    }
}
