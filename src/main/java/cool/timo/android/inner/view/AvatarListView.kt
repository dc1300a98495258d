/*
 * Shows a horizontal row of up to MAX_AVATAR_SIZE overlapping avatars. A count badge follows when
 * there are more entries, and a single placeholder icon stands in when there are none. setData
 * reuses existing avatar children, lets the caller load each image, and removes extra children.
 * Each child then gets a lower z than the one before it, so earlier avatars draw on top.
 */
package cool.timo.android.inner.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.imageview.ShapeableImageView

import cool.timo.android.R

/**
 * 展示一个人头像列表，最多显示4个，超出4个时显示人数统计
 */
class AvatarListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes) {
    /**
     * 27dp and -4dp in pixels. The negative start margin makes each avatar overlap the one before
     * it by 4dp.
     */
    private val itemSize = (27 * context.resources.displayMetrics.density).toInt()
    private val itemMarginStart = (-4 * context.resources.displayMetrics.density).toInt()

    init {
        orientation = HORIZONTAL
    }

    /**
     *
     * @param datas List<*>
     * @param count Int 总人数
     * @param onLoadListener Function2<T, ImageView, Unit>
     */
    fun <T> setData(datas: List<T>?, count: Int, onLoadListener: (T, ImageView) -> Unit) {
        // A null or empty list replaces all children with one placeholder icon.
        if (datas.isNullOrEmpty()) {
            removeAllViews()
            val avatarView = ImageView(context).apply {
                layoutParams = LayoutParams(itemSize, itemSize)
                setImageResource(R.drawable.icon_chat_room_empty_mic)
            }
            addView(avatarView)
        } else {
            // A first child that is not an avatar, such as the placeholder, means the row is
            // rebuilt from scratch.
            if (getChildAt(0) !is ShapeableImageView) {
                removeAllViews()
            }
            val avatarSize = datas.size.coerceAtMost(MAX_AVATAR_SIZE)
            for (i in 0 until avatarSize) {
                // An inflated view has no layout params yet, so addView falls back to
                // generateDefaultLayoutParams and gets the size and overlap.
                val avatarView = (getChildAt(i) as? ShapeableImageView) ?: generateAvatarView().also { addView(it) }
                onLoadListener(datas[i], avatarView)
            }
            // Example: 6 entries with count 120 show 4 avatars and a badge reading 99. The badge
            // shows count, not the list size.
            if (datas.size > MAX_AVATAR_SIZE) {
                val tvCount = getChildAt(MAX_AVATAR_SIZE) as? TextView
                if (tvCount == null) {
                    addView((View.inflate(context, R.layout.item_chat_room_people_count, null) as TextView).apply {
                        text = count.coerceAtMost(MAX_COUNT).toString()
                    })
                } else {
                    tvCount.text = count.coerceAtMost(MAX_COUNT).toString()
                }
            } else if (childCount > datas.size) {
                // Example: 4 avatars plus a badge (5 children) followed by 3 entries removes
                // children 3 and 4.
                removeViews(datas.size, childCount - datas.size)
            }
        }
        getChildAt(0)?.apply {
            // The first child drops the negative margin so the row starts flush.
            layoutParams = (layoutParams as MarginLayoutParams).apply { marginStart = 0 }
        }
        for (i in 0 until childCount) {
            getChildAt(i).apply {
                // A null outline provider removes elevation shadows. z from 100 downward puts
                // earlier children above later ones where they overlap.
                outlineProvider = null
                z = 100f - i
            }
        }
    }

    private fun generateAvatarView() =
        View.inflate(context, R.layout.item_chat_room_avatar, null) as ShapeableImageView

    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(itemSize, itemSize).apply { marginStart = itemMarginStart }
    }

    companion object {
        const val MAX_AVATAR_SIZE = 4
        const val MAX_COUNT = 99
    }
}
