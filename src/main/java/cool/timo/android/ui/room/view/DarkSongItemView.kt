/*
 * A FrameLayout row that shows one Song in a dark recycler list. It fills in the name, singer, a
 * 1-based position and the duration, and it wires the remove icon to the click listener the
 * adapter passes in. It also observes the song's playState with the hosting context as
 * LifecycleOwner. Non-idle states show an APNG indicator and a highlighted name in place of the
 * number. The observer is taken off the previous song on every bind and on detach, and put back on
 * attach, so a recycled row follows only its current song.
 */
package cool.timo.android.ui.room.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bytedance.applog.tracker.Tracker
import com.linecorp.apng.ApngDrawable
import cool.timo.android.R
import cool.timo.android.databinding.ItemSongBinding
import cool.timo.android.helper.db.bean.Song
import cool.timo.android.inner.utils.loadApng
import cool.timo.android.inner.view.adapter.BaseTypeRecyclerAdpater
import cool.timo.android.inner.view.adapter.RecyclerViewItem
import cool.timo.android.ui.room.RoomMusicHelper
import splitties.resources.color

class DarkSongItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs),
    RecyclerViewItem<Song, BaseTypeRecyclerAdpater.OnItemClickListener<Song>> {

    /**
     * The song the observer is registered on. It stays null until the first update, and
     * removeObserver uses it to unregister from the previously bound song.
     */
    private var song: Song? = null

    private val binding: ItemSongBinding =
        ItemSongBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * This is one lazily created instance, so removeObserver can pass the same reference that was
     * registered. A fresh lambda on each call could not be unregistered.
     */
    private val playStateObserver by lazy {
        Observer<RoomMusicHelper.PlayState?> { state ->
            when (state) {
                RoomMusicHelper.PlayState.PREPARE -> {
                    binding.imgPlaying.isVisible = true
                    // If the view already holds an ApngDrawable, it is stopped and rewound to
                    // frame 0. Otherwise the animation is loaded without starting.
                    binding.imgPlaying.drawable.let {
                        if (it is ApngDrawable) {
                            it.stop()
                            it.seekTo(0)
                        } else {
                            // This only runs when the ImageView holds no ApngDrawable yet, such as
                            // the first non-idle state after inflation.
                            binding.imgPlaying.loadApng(R.raw.in_room_animation, autoStart = false)
                        }
                    }
                    binding.tvPosition.isInvisible = true
                    binding.tvName.setTextColor(binding.tvName.context.color(R.color.color_16dfdf))
                }

                RoomMusicHelper.PlayState.PLAYING -> {
                    binding.imgPlaying.isVisible = true
                    binding.imgPlaying.drawable.let {
                        if (it is ApngDrawable) {
                            // The existing drawable is resumed rather than reloaded.
                            it.start()
                        } else {
                            binding.imgPlaying.loadApng(R.raw.in_room_animation, autoStart = true)
                        }
                    }
                    binding.tvPosition.isInvisible = true
                    binding.tvName.setTextColor(binding.tvName.context.color(R.color.color_16dfdf))
                }

                RoomMusicHelper.PlayState.PAUSE -> {
                    binding.imgPlaying.isVisible = true
                    binding.imgPlaying.drawable.let {
                        if (it is ApngDrawable) {
                            // Unlike PREPARE, this stops without seeking, so the current frame
                            // stays visible.
                            it.stop()
                        } else {
                            binding.imgPlaying.loadApng(R.raw.in_room_animation, autoStart = false)
                        }
                    }
                    binding.tvPosition.isInvisible = true
                    binding.tvName.setTextColor(binding.tvName.context.color(R.color.color_16dfdf))
                }

                RoomMusicHelper.PlayState.IDLE -> {
                    // The drawable is hidden but kept, so a later state can restart it without
                    // loading it again.
                    binding.imgPlaying.isVisible = false
                    binding.tvPosition.isVisible = true
                    binding.tvName.setTextColor(binding.tvName.context.color(R.color.white))
                }

                // A null state leaves whatever the previous state drew.
                null -> Unit
            }
        }
    }

    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * update reads this flag, so it must be set before the row is bound to take effect.
     */
    var canRemove = false

    override fun update(
        data: Song,
        position: Int,
        additional: BaseTypeRecyclerAdpater.OnItemClickListener<Song>?
    ) {
        // This unregisters from the song bound before, while the song field still points to it, so
        // a recycled row stops reacting to its old song.
        removeObserver()
        binding.tvName.text = data.name
        binding.tvAuthor.text = data.singer
        // The adapter position is 0-based, so position 0 displays as "1".
        binding.tvPosition.text = (position + 1).toString()
        binding.tvDuration.text = data.durationStr
        binding.imgRemove.isVisible = canRemove
        binding.imgRemove.setOnClickListener {
            Tracker.onClick(it)
            // The callback receives the remove icon, the position captured at bind time and this
            // song.
            additional?.onItemClick(binding.imgRemove, position, data)
        }
        addObserver(data)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A detached row stops receiving play-state changes.
        removeObserver()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This re-subscribes only if the row was bound before. Removing first keeps a single
        // registration.
        song?.let {
            removeObserver()
            addObserver(it)
        }
    }

    private fun removeObserver() {
        song?.playState?.removeObserver(playStateObserver)
    }

    private fun addObserver(song: Song) {
        this.song = song
        // The cast throws if the context is not a LifecycleOwner. The observation is tied to that
        // owner's lifecycle, not to this view's.
        song.playState.observe(context as LifecycleOwner, playStateObserver)
    }
}
