/*
 * Shows the device's local songs in a list, lets the user pick them one at a time or all at once,
 * and passes the picked songs to the shared RoomMusicHelper playlist. Songs are loaded on an IO
 * thread and then placed in the adapter. Row clicks and the select-all control keep three things
 * in step: each song's isSelected flag, selectedCount, and the select-all icon. Row clicks compare
 * selectedCount with maxSelectedCount, which is counted once the load finishes. Songs already
 * marked isAdd cannot be toggled by either control.
 */
package cool.timo.android.ui.room

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cool.timo.android.R
import cool.timo.android.databinding.ActivityAddSongBinding
import cool.timo.android.helper.db.bean.Song
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.utils.showSuccessToast
import cool.timo.android.inner.view.adapter.BaseTypeRecyclerAdpater
import cool.timo.android.inner.view.adapter.SingleTypeRecyclerAdpater
import cool.timo.android.ui.room.view.ActionSongItemView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.LazyThreadSafetyMode

class AddSongActivity : BaseActivity() {
    lateinit var binding: ActivityAddSongBinding
    /**
     * Holds the loaded result; it stays null until the loading coroutine returns.
     */
    private var localSongs: List<Song>? = null
    val musicHelper = RoomMusicHelper.getInstance()
    var selectedCount = 0;
    /**
     * Number of loaded songs whose isAdd is false; selectedCount reaching this value means every
     * selectable row is picked.
     */
    var maxSelectedCount = 0;

    companion object {

        fun start(context: Context?) {
            context?.let {
                val starter = Intent(it, AddSongActivity::class.java)
                it.startActivity(starter)
            }
        }
    }

    /**
     * Thread-safety mode NONE skips locking, since the adapter is only reached from UI callbacks
     * and from the lifecycleScope coroutine, which runs on the main thread.
     */
    private val adapter: SingleTypeRecyclerAdpater<Song> by lazy(LazyThreadSafetyMode.NONE) {
        val adapter =
            SingleTypeRecyclerAdpater<Song>(this as Context, ActionSongItemView::class.java).apply {

                setOnItemClickListener(object : BaseTypeRecyclerAdpater.OnItemClickListener<Song> {
                    override fun onItemClick(view: View, position: Int, data: Song) {
                        // Rows already added to the playlist ignore clicks, so the counters only
                        // track selectable songs.
                        if (!data.isAdd) {
                            val selected = data.isSelected;
                            if (selected) {
                                changeSelectAll(false);
                                selectedCount--;
                            } else {
                                selectedCount++
                                if (selectedCount == maxSelectedCount) {
                                    changeSelectAll(true)
                                }
                            }
                            binding.btnAdd.isEnabled = selectedCount > 0;
                            // The flag is flipped after the branch above, because the branch reads
                            // the old value held in selected.
                            data.isSelected = !selected;
                            notifyItemChanged(position);
                        }
                    }
                })
            }
        adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddSongBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.imgBack.setOnClickListener {
            finish()
        }

        binding.rvSongs.layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL,
            false
        );

        // Toggles the icon and then rebuilds selectedCount from zero. Turning on selects every
        // non-added song and counts them; turning off clears them and leaves the count at 0. Rows
        // marked isAdd keep their state.
        val selectAllClickListener = View.OnClickListener {
            val selected = binding.imgSelectAll.isSelected;
            binding.imgSelectAll.isSelected = !selected;
            selectedCount = 0;
            if (binding.imgSelectAll.isSelected) {
                adapter.datas?.forEach {
                    if (!it.isAdd) {
                        it.isSelected = true
                        selectedCount++
                    }
                }
            } else {
                adapter.datas?.forEach {
                    if (!it.isAdd) {
                        it.isSelected = false
                    }
                }
            }
            binding.btnAdd.isEnabled = selectedCount > 0;
            adapter.notifyDataSetChanged();
        }

        binding.imgSelectAll.setOnClickListener(selectAllClickListener)
        binding.tvSelectAll.setOnClickListener(selectAllClickListener)


        binding.rvSongs.adapter = adapter

        binding.btnAdd.setOnClickListener {
            // Collects every song in the adapter whose isSelected flag is set.
            val selectedSongs = adapter.datas.filter { it.isSelected };
            musicHelper.addSongs(selectedSongs.toMutableList());
            musicHelper.notifyPlayListChanged();
            showSuccessToast(R.string.add_successfully_toast);
            finish();
        }
        // Loads the songs off the main thread, then counts the selectable ones before filling the
        // list, so maxSelectedCount is ready before any row can be clicked.
        lifecycleScope.launch {
            showLoading()
            localSongs = withContext(Dispatchers.IO) {
                musicHelper.loadLocalMusic()
            };

            if (localSongs != null) {
                for (song in localSongs!!) {
                    if (!song.isAdd) {
                        maxSelectedCount++;
                    }
                }
            }

            hideLoading();
            // A null or empty result shows the empty group instead of the list and its action
            // controls.
            if (localSongs.isNullOrEmpty()) {
                changeEmptyVisible(true)
            } else {
                changeEmptyVisible(false)
                adapter.addData(localSongs)
            }

        }

        // Closes this screen as soon as the helper reports that it has been destroyed.
        musicHelper.destroyed.observe(this) {
            if (it) {
                finish()
            }
        }
    }

    /**
     * Changes only the icon's state; song flags and counters are left as they are.
     */
    internal fun changeSelectAll(selected: Boolean) {
        binding.imgSelectAll.isSelected = selected;
    }

    /**
     * Shows exactly one of the two groups: the empty-state group or the action group.
     */
    private fun changeEmptyVisible(visible: Boolean) {
        val groupEmpty: Group = binding.groupEmpty
        groupEmpty.visibility = if (visible) View.VISIBLE else View.GONE
        val groupAction: Group = binding.groupAction
        groupAction.visibility = if (visible) View.GONE else View.VISIBLE
    }
}
