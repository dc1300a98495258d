/*
 * Shows the room's playlist in a bottom-sheet dialog and controls the shared RoomMusicHelper
 * player. List taps, the transport buttons, the play-mode toggle and the volume slider all call
 * into the helper. The dialog's views are updated from the helper's LiveData: position, state,
 * playlist, progress and destroyed. onViewCreated wires the listeners and observers first and
 * calls loadPlayList only afterwards, so the playlist observer is already attached when the load
 * runs. The click handler and the position observer share the canScroll flag to skip one
 * auto-scroll.
 */
package cool.timo.android.ui.room.dialog

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import cool.timo.android.R
import cool.timo.android.databinding.DialogVoiceMusicBinding
import cool.timo.android.helper.db.bean.Song
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.utils.PermissionCallback
import cool.timo.android.inner.utils.PermissionHelper
import cool.timo.android.inner.utils.dip
import cool.timo.android.inner.utils.showSuccessToast
import cool.timo.android.inner.view.adapter.BaseTypeRecyclerAdpater
import cool.timo.android.inner.view.adapter.SingleTypeRecyclerAdpater
import cool.timo.android.ui.room.AddSongActivity
import cool.timo.android.ui.room.EditSongActivity
import cool.timo.android.ui.room.RoomMusicHelper
import cool.timo.android.ui.room.RoomMusicHelper.PlayMode
import cool.timo.android.ui.room.RoomMusicHelper.PlayState
import cool.timo.android.ui.room.view.DarkSongItemView

class VoiceMusicDialog : BaseDialogFragment() {
    companion object {
        /**
         * Requests read-media-audio permission, and the rationale step always asks again. A new
         * dialog is created and shown on fm only inside onGranted, so nothing appears unless
         * permission is granted.
         */
        fun show(activity: Activity, fm: FragmentManager) {
            PermissionHelper.requestReadMediaAudio()
                .rationale { _, shouldRequest -> shouldRequest.again(true) }
                .callback(object : PermissionCallback(activity, fm) {
                    override fun onGranted(granted: List<String>) {
                        VoiceMusicDialog().tryShow(fm)
                    }
                })
                .request()
        }
    }

    private lateinit var binding: DialogVoiceMusicBinding
    /**
     * Cleared when a row is tapped so that the next currentPosition update skips smooth scrolling.
     * The observer then sets it back to true, so exactly one update is skipped.
     */
    var canScroll = true
    val musicHelper = RoomMusicHelper.getInstance()
    /**
     * Built on first access using the fragment's context. The lazy has no synchronization, so that
     * first access must not race between threads.
     */
    val adapter: SingleTypeRecyclerAdpater<Song> by lazy(LazyThreadSafetyMode.NONE) {
        SingleTypeRecyclerAdpater<Song>(context, DarkSongItemView::class.java).apply {
            setOnItemClickListener(object : BaseTypeRecyclerAdpater.OnItemClickListener<Song> {

                override fun onItemClick(view: View, position: Int, data: Song) {
                    // Acts on the tapped song's own playState. IDLE or PREPARE plays it by list
                    // index, PAUSE resumes, and any other state, such as PLAYING, is ignored.
                    when (data.playState.value) {
                        PlayState.IDLE, PlayState.PREPARE -> {
                            canScroll = false
                            musicHelper.play(position)
                        }
                        PlayState.PAUSE -> {
                            canScroll = false
                            musicHelper.start()
                        }
                        else -> {}
                    }
                }
            })
        }
    }


    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DialogVoiceMusicBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnAdd.setOnClickListener { AddSongActivity.start(context) }
        binding.tvEdit.setOnClickListener { EditSongActivity.start(context) }
        when (musicHelper.currentPlayModel) {
            PlayMode.ORDER -> {
                binding.imgMode.setImageResource(R.drawable.icon_list_loop)
                binding.tvMode.setText(R.string.repeat_playlist_toast)
            }
            PlayMode.SINGLE -> {
                binding.imgMode.setImageResource(R.drawable.icon_single_loop)
                binding.tvMode.setText(R.string.repeat_song_toast)
            }
        }
        // Icon and label share one listener that toggles the play mode
        val modeListener = View.OnClickListener {
            // The when expression returns the new mode, which is stored in the helper after the
            // toast, icon and label are updated. For example, ORDER shows the single-loop icon and
            // stores SINGLE.
            when (musicHelper.currentPlayModel) {
                PlayMode.ORDER -> {
                    showSuccessToast(R.string.repeat_song_toast)
                    binding.imgMode.setImageResource(R.drawable.icon_single_loop)
                    binding.tvMode.setText(R.string.repeat_song_toast)
                    PlayMode.SINGLE
                }
                PlayMode.SINGLE -> {
                    showSuccessToast(R.string.repeat_playlist_toast)
                    binding.imgMode.setImageResource(R.drawable.icon_list_loop)
                    binding.tvMode.setText(R.string.repeat_playlist_toast)
                    PlayMode.ORDER
                }
            }.let { model -> musicHelper.currentPlayModel = model }
        }
        binding.imgMode.setOnClickListener(modeListener)
        binding.tvMode.setOnClickListener(modeListener)
        binding.imgLastSong.setOnClickListener { musicHelper.playLast() }
        binding.imgNextSong.setOnClickListener { musicHelper.playNext() }
        val playListener = View.OnClickListener { musicHelper.play() }
        binding.imgPlay.setOnClickListener(playListener)
        binding.tvPlay.setOnClickListener(playListener)
        binding.volumeBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags write the volume, so setting progress in code below does not
                // feed back into the helper. Progress is divided by 100, so 75 becomes 0.75f.
                if (fromUser) musicHelper.volume = progress / 100f
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        // Inverse of the slider mapping, truncated by toInt. For example, 0.756f becomes 75.
        binding.volumeBar.progress = (musicHelper.volume * 100).toInt()
        binding.imgAction.setOnClickListener {
            // Decides by the helper's global state, not by any list row. PLAYING pauses, PAUSE
            // resumes, IDLE plays, and other states do nothing.
            when (musicHelper.currentState.value) {
                PlayState.PLAYING -> musicHelper.pause()
                PlayState.PAUSE -> musicHelper.start()
                PlayState.IDLE -> musicHelper.play()
                else -> {}
            }
        }
        binding.imgClose.setOnClickListener { changeVolumeVisible(false) }
        binding.imgVolume.setOnClickListener { changeVolumeVisible(true) }
        binding.rvSongs.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.rvSongs.adapter = adapter
        // The range check avoids scrolling to an index the adapter does not hold yet, for example
        // before the playlist has arrived. The bottom bar hides whenever the position does not map
        // to a song, such as -1 or past the end.
        musicHelper.currentPosition.observe(viewLifecycleOwner) {
            if (canScroll) {
                if (it in 0 until adapter.itemCount) binding.rvSongs.smoothScrollToPosition(it)
            } else {
                canScroll = true
            }
            val song = musicHelper.playList.getOrNull(it)
            if (song == null) {
                changeBottomLayoutVisible(false)
            } else {
                changeBottomLayoutVisible(true)
                binding.tvSongName.text = song.name
                binding.tvSongName.isSelected = true
            }

        }
        // Sets the initial empty state from the helper's current list, treating null as empty,
        // before any load result arrives.
        changeEmptyVisible(musicHelper.playList.isNullOrEmpty())
        // Registered against the fragment itself rather than viewLifecycleOwner. Each emission is
        // added to the adapter, then the empty state, scroll position and bottom bar are
        // recomputed.
        musicHelper.playListLiveData.observe(this) {
            adapter.addData(it)
            changeEmptyVisible(adapter.datas.isNullOrEmpty())
            // Uses !!, so currentPosition must already hold a value when a playlist is emitted,
            // otherwise this throws.
            binding.rvSongs.scrollToPosition(musicHelper.currentPosition.value!!)
            val song = musicHelper.playList.getOrNull(musicHelper.currentPosition.value ?: -1)
            if (song == null) {
                changeBottomLayoutVisible(false)
            } else {
                changeBottomLayoutVisible(true)
                binding.tvSongName.text = song.name
                binding.tvSongName.isSelected = true
            }
        }
        musicHelper.currentState.observe(viewLifecycleOwner) {
            if (it == PlayState.PLAYING)
                binding.imgAction.setImageResource(R.drawable.icon_music_pause)
            else
                binding.imgAction.setImageResource(R.drawable.icon_music_play)
        }
        // Runs after the observers above are attached, so the result reaches the playlist
        // observer.
        musicHelper.loadPlayList()
        // The dialog hides itself once the helper reports it is destroyed. The progress bar below
        // takes currentSongPosition values unchanged.
        musicHelper.destroyed.observe(viewLifecycleOwner) {
            if (it)tryHide()
        }
        musicHelper.currentSongPosition.observe(viewLifecycleOwner){
            binding.progressBar.progress = it
        }
    }

    /**
     * Acts only when the requested visibility differs from the current one. The bottom bar and the
     * nav-bar filler are never shown together, and showing the bar switches it back to the action
     * controls.
     */
    private fun changeBottomLayoutVisible(boolean: Boolean) {
        if ((binding.bottomLayout.visibility == View.VISIBLE) != boolean) {
            binding.bottomLayout.isVisible = boolean
            binding.navBarView.isVisible = !boolean
            if (boolean) changeVolumeVisible(false)
        }
    }

    /**
     * Swaps the volume group and the action group so that exactly one of them is visible.
     */
    private fun changeVolumeVisible(boolean: Boolean) {
        binding.groupVolume.isVisible = boolean
        binding.groupAction.isVisible = !boolean
    }

    /**
     * An empty list shows the add group and hides the bottom bar. A non-empty list shows the bar
     * only if currentPosition is at least 0, and a missing value counts as -1.
     */
    private fun changeEmptyVisible(boolean: Boolean) {
        binding.groupAdd.isVisible = boolean
        binding.groupList.isVisible = !boolean
        if (boolean) changeBottomLayoutVisible(false) else changeBottomLayoutVisible(
            (musicHelper.currentPosition.value ?: -1) >= 0
        )
    }

    /**
     * A fixed 391dp tall sheet anchored to the bottom of the screen.
     */
    override fun getDialogHeight(): Int = dip(391)
    override fun getGravity(): Int = Gravity.BOTTOM
    /**
     * The bottom bar is 50dp plus the navigation bar height, with that height as bottom padding so
     * the controls sit above the bar. navBarView is kept at least 1 pixel tall, so a bar height of
     * 0 gives 1.
     */
    override fun onUpdateNavBar() {
        ImmersionBar.with(this).transparentNavigationBar().init()
        binding.bottomLayout.updateLayoutParams {
            height = dip(50) + getNavigationBarHeight()
        }
        binding.navBarView.updateLayoutParams {
            height = if (getNavigationBarHeight() <= 0) 1 else getNavigationBarHeight()
        }
        binding.bottomLayout.setPadding(0, 0, 0, getNavigationBarHeight())
    }

    override fun autoAddNavPadding(): Boolean = false
    override fun getTheme(): Int = R.style.TimoBottomSheetDialogTheme
    override fun getWindowAnimations(): Int = R.style.DialogBottomInAnimation

    override fun isCanceledOnTouchOutside(): Boolean = true

}
