/*
 * Screen for editing a room's play list, backed by the RoomMusicHelper instance held in
 * musicHelper. It shows the songs in a vertical list whose rows have their remove control turned
 * on. Tapping a row plays or resumes that song, and the add buttons open AddSongActivity. onCreate
 * wires the buttons and list, observes playListLiveData, and then asks the helper to load the
 * list. Each emitted list goes to the adapter and switches between the list and the empty-state
 * views. The screen finishes itself once the helper's destroyed flag becomes true.
 */
package cool.timo.android.ui.room

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.databinding.ActivityEditSongBinding
import cool.timo.android.helper.db.bean.Song
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.view.adapter.BaseTypeRecyclerAdpater
import cool.timo.android.inner.view.adapter.SingleTypeRecyclerAdpater
import cool.timo.android.ui.room.view.DarkSongItemView
import kotlin.LazyThreadSafetyMode

class EditSongActivity : BaseActivity() {

    companion object {
        /**
         * A null context is skipped by the safe call, so nothing is launched.
         */
        fun start(context: Context?) {
            context?.startActivity(Intent(context, EditSongActivity::class.java))
        }
    }

    private lateinit var binding: ActivityEditSongBinding

    val musicHelper: RoomMusicHelper = RoomMusicHelper.getInstance()

    /**
     * Built on first access from onCreate on the main thread, so lazy runs without locking.
     */
    private val adapter: SingleTypeRecyclerAdpater<Song> by lazy(LazyThreadSafetyMode.NONE) {
        SingleTypeRecyclerAdpater<Song>(
            this, DarkSongItemView::class.java
        ) { view ->
            if (view is DarkSongItemView) {
                // Runs for each row view the adapter creates, so every DarkSongItemView shows its
                // remove control.
                view.canRemove = true
            }
        }.apply {
            setOnItemClickListener(object : BaseTypeRecyclerAdpater.OnItemClickListener<Song> {
                override fun onItemClick(view: View, position: Int, data: Song) {
                    // IDLE or PREPARE plays the song at the tapped position, PAUSE resumes
                    // playback, and any other state leaves playback unchanged.
                    when(data.playState.value) {
                        RoomMusicHelper.PlayState.IDLE, RoomMusicHelper.PlayState.PREPARE -> {
                            musicHelper.play(position)
                        }
                        RoomMusicHelper.PlayState.PAUSE -> {
                            musicHelper.start()
                        }
                        else -> {

                        }
                    }
                }
            })
            // Invoked when an item's remove control is tapped
            setAdditionalData(object : BaseTypeRecyclerAdpater.OnItemClickListener<Song> {
                override fun onItemClick(view: View, position: Int, data: Song) {
                    // Removes the song at the adapter position of the tapped row.
                    musicHelper.removeSong(position, true)
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditSongBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.apply {
            imgBack.setOnClickListener {
                Tracker.onClick(it)
                finish()
            }
            imgAdd.setOnClickListener {
                Tracker.onClick(it)
                AddSongActivity.start(this@EditSongActivity)
            }
            btnAdd.setOnClickListener {
                Tracker.onClick(it)
                AddSongActivity.start(this@EditSongActivity)
            }
            btnConfirm.setOnClickListener {
                Tracker.onClick(it)
                finish()
            }
            rvSongs.layoutManager = LinearLayoutManager(this@EditSongActivity, RecyclerView.VERTICAL, false)
            rvSongs.adapter = adapter
        }
        // Tied to this activity's lifecycle; a null or empty list switches the screen to its empty
        // state.
        musicHelper.playListLiveData.observe(this) {
            adapter.addData(it)
            changeEmptyVisible(it.isNullOrEmpty())
        }
        musicHelper.loadPlayList()
        // Only a true value closes the screen; false is ignored.
        musicHelper.destroyed.observe(this) {
            if (it) {
                finish()
            }
        }
    }

    /**
     * With isEmpty true, the empty group shows, the add icon becomes INVISIBLE (keeping its
     * space), and the list and confirm button are GONE; false reverses each.
     */
    private fun changeEmptyVisible(isEmpty: Boolean) {
        binding.apply {
            groupEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
            imgAdd.visibility = if (isEmpty) View.INVISIBLE else View.VISIBLE
            rvSongs.visibility = if (isEmpty) View.GONE else View.VISIBLE
            btnConfirm.visibility = if (isEmpty) View.GONE else View.VISIBLE
        }
    }
}
