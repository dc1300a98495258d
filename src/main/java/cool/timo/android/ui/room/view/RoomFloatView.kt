/*
 * Overlays two kinds of short-lived child views on a room layout: a tappable label showing a game
 * id above a point, and a one-shot animated emoji sized around an avatar. Every child carries tags
 * for its user id, its kind and, for labels, its binding, while per-user maps record the seat
 * index each view was placed for. A label is removed by a delayed main-thread message five seconds
 * after its latest update, and an emoji is removed when its animation ends or fails to load.
 * checkUserId prunes children whose user has left or changed seat, and release clears everything,
 * including when the view is hidden or detached.
 */
package cool.timo.android.ui.room.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.collection.LongSparseArray
import androidx.core.view.children
import androidx.core.view.iterator
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.penfeizhou.animation.FrameAnimationDrawable
import cool.timo.android.R
import cool.timo.android.databinding.LayoutCopyGameIdBinding
import cool.timo.android.inner.utils.getString
import cool.timo.android.inner.view.emoji.EmojiBean

class RoomFloatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyle, defStyleRes) {

    /**
     * Kind markers stored under tag_third; they are compared against the tag with ==, which
     * matches because the tag holds a boxed Int.
     */
    private val GAME_ID_TYPE = 1
    private val EMOJI_TYPE = 2

    private val REMOVE_GAME_ID = 1
    /**
     * At density 2.0 this is 18px, so an emoji view is 18px larger than the avatar and shifted 9px
     * up and left to stay centred on it.
     */
    private val avatarOffset = (9 * context.resources.displayMetrics.density).toInt()
    /**
     * Used only to place a label so its bottom centre sits at (x, y); the label's own layout
     * decides its size.
     */
    private val childWidth = (50 * context.resources.displayMetrics.density).toInt()
    private val childHeight = (17.5f * context.resources.displayMetrics.density).toInt()

    private val h: Handler
    /**
     * User id mapped to the seat index an emoji was shown for; idMaps does the same for labels,
     * and userIds keeps each user's message token.
     */
    private val emojiIdMaps = mutableMapOf<Long, Int>()
    private val idMaps = mutableMapOf<Long, Int>()
    private val userIds = LongSparseArray<Long>()

    var onClickIdListener: ((String) -> Unit)? = null

    init {
        // Each REMOVE_GAME_ID message carries a user's token in obj; handling it drops that user's
        // label and its map entries.
        h = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: android.os.Message) {
                if (msg.what == REMOVE_GAME_ID) {
                    val userId = msg.obj as Long
                    val gameIdView = getGameIdViewByUserId(userId)
                    gameIdView?.let { removeView(it) }
                    idMaps.remove(userId)
                    userIds.remove(userId)
                }
            }
        }
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    fun onReceiveGameId(userId: Long, id: String, x: Int, y: Int, index: Int) {
        // Reuses the user's label if one is known, otherwise inflates a new one already attached
        // to this layout; e.g. at density 2, x=300 and y=200 give margins 250 and 165.
        val view = getGameIdViewByUserId(userId) ?: generateGameIdView(userId)
        val binding = view.getTag(R.id.tag_second) as LayoutCopyGameIdBinding
        binding.tvId.text = getString(R.string.mlbb_id_desc, id)
        binding.layoutId.setOnClickListener { onClickIdListener?.invoke(id) }
        val params = (view.layoutParams as MarginLayoutParams)
        params.setMargins(x - childWidth / 2, y - childHeight, 0, 0)
        view.layoutParams = params

        idMaps.put(userId, index)
        // The same boxed id is kept as message token so that pending removals can be cancelled
        var uuid: Long? = userIds[userId]
        // Handler matches obj by reference, so the first boxed value is stored and reused; a
        // freshly boxed large id would not match the pending message.
        if (uuid == null) {
            uuid = userId
            userIds.put(userId, uuid)
        }

        // Cancelling before sending means each new id restarts the five-second lifetime instead of
        // stacking removals.
        h.removeMessages(REMOVE_GAME_ID, uuid)
        h.sendMessageDelayed(Message.obtain(h, REMOVE_GAME_ID, uuid), 5 * 1000)
    }

    fun onReceiveAnimation(
        userId: Long,
        emoji: EmojiBean,
        x: Int,
        y: Int,
        avatarWidth: Int,
        avatarHeight: Int,
        index: Int
    ) {
        val path = emoji.picApng
        // Without an animated image path nothing changes; otherwise any earlier emoji of this user
        // is cleared first, so one user shows at most one emoji from this method.
        if (path.isNullOrEmpty()) return

        this.removeUserEmojiView(userId)

        val view = generateEmojiView(userId)
        val layoutParams = MarginLayoutParams(
            avatarWidth + avatarOffset,
            avatarHeight + avatarOffset
        )
        layoutParams.setMargins(x - avatarOffset / 2, y - avatarOffset / 2, 0, 0)
        view.layoutParams = layoutParams
        addView(view)

        this.emojiIdMaps[userId] = index
        // Shared by the failure and animation-end paths; the parent check skips views already
        // taken out by checkUserId or release.
        val removeImageView = {
            this.emojiIdMaps.remove(userId)
            if (view.parent != null) {
                try {
                    removeView(view)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        Glide.with(view)
            .load(path)
            .skipMemoryCache(true)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?, model: Any?,
                    target: Target<Drawable>?, isFirstResource: Boolean
                ): Boolean {
                    removeImageView()
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?, model: Any?,
                    target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean
                ): Boolean {
                    // An animated drawable plays once and is removed when it ends; false lets
                    // Glide put it into the view. Any other drawable is removed at once, and true
                    // keeps Glide from setting it.
                    return if (resource is FrameAnimationDrawable) {
                        resource.setLoopLimit(1)
                        resource.registerAnimationCallback(object :
                            Animatable2Compat.AnimationCallback() {
                            override fun onAnimationEnd(drawable: Drawable?) {
                                super.onAnimationEnd(drawable)
                                removeImageView()
                            }
                        })
                        false
                    } else {
                        removeImageView()
                        true
                    }
                }
            })
            .into(view)
    }

    /**
     * Each child survives only if its stored index equals the user's position in the list (-1 if
     * absent). With [5, 8], a label for user 8 stored at index 1 stays; if user 8 moves to index 0
     * or leaves, it is removed and its timer cancelled.
     */
    fun checkUserId(micUserId: List<Long>?) {
        if (micUserId.isNullOrEmpty()) {
            release()
            return
        }
        with(iterator()) {
            while (hasNext()) {
                val next = next()
                val userId = next.getTag(R.id.tag_first) as? Long
                if (userId == null) {
                    remove()
                    continue
                }
                val index = micUserId.indexOf(userId)
                val type = next.getTag(R.id.tag_third)
                if (type == GAME_ID_TYPE) {
                    if (idMaps[userId] == null || idMaps[userId] != index) {
                        idMaps.remove(userId)
                        // Must run before userIds.remove, since the token is looked up there.
                        removeGameIdMessage(userId)
                        userIds.remove(userId)
                        remove()
                    }
                } else if (type == EMOJI_TYPE) {
                    if (emojiIdMaps[userId] == null || emojiIdMaps[userId] != index) {
                        emojiIdMaps.remove(userId)
                        remove()
                    }
                } else {
                    remove()
                }
            }
        }
    }


    private fun getGameIdViewByUserId(userId: Long): View? {
        // The children are searched only for users with a recorded index; if no matching label is
        // found, the stale entry is dropped so the caller inflates a new one.
        if (idMaps.keys.contains(userId)) {
            for (view in children) {
                if (isGameIdType(view)) {
                    if (view.getTag(R.id.tag_first) == userId) return view
                }
            }
            idMaps.remove(userId)
        }
        return null
    }

    private fun generateGameIdView(userId: Long): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = LayoutCopyGameIdBinding.inflate(inflater, this, true)
        binding.root.setTag(R.id.tag_first, userId)
        // The binding is kept on the view so onReceiveGameId can reach its text and click target.
        binding.root.setTag(R.id.tag_second, binding)
        binding.root.setTag(R.id.tag_third, GAME_ID_TYPE)
        return binding.root
    }

    private fun generateEmojiView(userId: Long): ImageView {
        val view = ImageView(context)
        view.setTag(R.id.tag_first, userId)
        view.setTag(R.id.tag_third, EMOJI_TYPE)
        return view
    }

    private fun removeUserEmojiView(userId: Long) {
        with(iterator()) {
            while (hasNext()) {
                val next = next()
                if (next.getTag(R.id.tag_first) == userId && isEmojiType(next)) {
                    remove()
                }
            }
        }
    }

    /**
     * Hiding this view or an ancestor discards all overlays and pending timers.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility != View.VISIBLE) {
            release()
        }
    }

    fun release() {
        h.removeCallbacksAndMessages(null)
        idMaps.clear()
        userIds.clear()
        emojiIdMaps.clear()
        removeAllViews()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    fun releaseGameIdView() {
        // The handler only carries label-removal messages, so clearing it leaves emoji views
        // playing.
        h.removeCallbacksAndMessages(null)
        idMaps.clear()
        userIds.clear()
        removeViewsByType(GAME_ID_TYPE)
    }

    fun releaseEmojiView() {
        emojiIdMaps.clear()
        removeViewsByType(EMOJI_TYPE)
    }

    private fun removeViewsByType(type: Int) {
        with(iterator()) {
            while (hasNext()) {
                val next = next()
                val tag = next.getTag(R.id.tag_third)
                if (tag == type) {
                    remove()
                }
            }
        }
    }

    private fun removeGameIdMessage(userId: Long?) {
        userId?.let {
            // If the user has no token, the obj passed is null, and Handler then removes every
            // REMOVE_GAME_ID message.
            h.removeMessages(REMOVE_GAME_ID, userIds[it])
        }
    }

    private fun isGameIdType(view: View?): Boolean {
        return view?.getTag(R.id.tag_third) == GAME_ID_TYPE
    }

    private fun isEmojiType(view: View?): Boolean {
        return view?.getTag(R.id.tag_third) == EMOJI_TYPE
    }

}
