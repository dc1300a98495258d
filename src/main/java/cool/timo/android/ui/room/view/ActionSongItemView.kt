/*
 * Renders one song row in a recycler list, showing the song name and singer plus either a
 * selection mark or a remove button. The adapter calls update on each bind, and update reads
 * addMode at that moment, so addMode must be set before binding. Taps on the remove button are
 * forwarded to the listener passed in as extra, together with the row root, position and song.
 */
package cool.timo.android.ui.room.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.Observer

import cool.timo.android.databinding.ItemSongActionBinding
import cool.timo.android.helper.db.bean.Song
import cool.timo.android.inner.view.adapter.BaseTypeRecyclerAdpater
import cool.timo.android.inner.view.adapter.RecyclerViewItem
import cool.timo.android.ui.room.RoomMusicHelper

class ActionSongItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), RecyclerViewItem<Song, BaseTypeRecyclerAdpater.OnItemClickListener<Song>> {

    private val binding: ItemSongActionBinding
    private lateinit var song: Song
    private val playStateObserver : Observer<RoomMusicHelper.PlayState> by lazy(LazyThreadSafetyMode.NONE) {
        Observer {
            when(it){
                RoomMusicHelper.PlayState.IDLE -> {}
                RoomMusicHelper.PlayState.PREPARE -> {}
                RoomMusicHelper.PlayState.PLAYING -> {}
                RoomMusicHelper.PlayState.PAUSE -> {}
                else -> {}
            }
        }
    }
    /**
     * When true, the row shows the selection mark; when false, it shows the remove button.
     */
    var addMode = true

    init {
        // Inflates with attachToRoot true, so the row layout becomes this FrameLayout's child.
        binding = ItemSongActionBinding.inflate(LayoutInflater.from(context), this, true)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    @SuppressLint("SetTextI18n")
    override fun update(
        data: Song,
        position: Int,
        extra: BaseTypeRecyclerAdpater.OnItemClickListener<Song>?
    ) {
        binding.tvName.text = data.name
        binding.tvAuthor.text = data.singer
        if(addMode) {
            binding.imgRemove.visibility = View.GONE
            binding.imgSelected.visibility = View.VISIBLE
            // A song already added is shown selected, at half opacity and with its root disabled.
            // The else branch resets all three values because a recycled row keeps whatever the
            // previous song left on it.
            if (data.isAdd) {
                binding.imgSelected.isSelected = true
                binding.imgSelected.alpha = 0.5f
                binding.root.isEnabled = false
            } else {
                binding.imgSelected.isSelected = data.isSelected
                binding.imgSelected.alpha = 1f
                binding.root.isEnabled = true
            }
        } else {
            binding.imgRemove.visibility = View.VISIBLE
            binding.imgSelected.visibility = View.GONE
        }
        // The listener is replaced on every bind so it captures the current position and song;
        // with a null extra the tap does nothing.
        binding.imgRemove.setOnClickListener {
            extra?.onItemClick(binding.root,position,data)
        }
    }
}
