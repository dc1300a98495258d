/*
 * Adds fixed spacing around each RecyclerView item, with extra room for the first and last items
 * along the scroll axis. getItemOffsets starts from the four side values and copies one side onto
 * a list end when its counterpart is zero. It then adds the first-item and last-item extras.
 */
package cool.timo.android.inner.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * topIndex is the adapter position treated as first. With any orientation other than HORIZONTAL or
 * VERTICAL, only the four plain sides apply.
 */
class SpaceItemDecoration(
    val firstItemAdditionalOffsets: Int = 0,
    val lastItemAdditionalOffsets: Int = 0,
    val left: Int = 0,
    val top: Int = 0,
    val right: Int = 0,
    val bottom: Int = 0,
    val topIndex: Int = 0,
    val orientation: Int = RecyclerView.HORIZONTAL,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val itemCount = parent.adapter?.itemCount ?: 0
        val childIndices = parent.getChildAdapterPosition(view)
        outRect.left = left
        outRect.top = top
        outRect.right = right
        outRect.bottom = bottom
        // if there is not submit, right will auto set to left
        if (orientation == RecyclerView.HORIZONTAL) {
            // For example, horizontal with left = 8 and right = 0 gives the last item 8 on the
            // right, and every other item 0.
            if (right == 0 && left > 0 && childIndices == itemCount -1) {
                outRect.right = left
            } else {
                outRect.right = right
            }
        } else if (orientation == RecyclerView.VERTICAL){
            // For example, vertical with top = 0 and bottom = 8 gives only the item at topIndex 8
            // above it.
            if (top == 0 && bottom > 0 && childIndices == topIndex) {
                outRect.top = bottom
            } else {
                outRect.top = top
            }
        }

        if (childIndices == topIndex && firstItemAdditionalOffsets != 0) {
            if (orientation == RecyclerView.VERTICAL) {
                outRect.top += firstItemAdditionalOffsets
            } else if (orientation == RecyclerView.HORIZONTAL) {
                outRect.left += firstItemAdditionalOffsets
            }
        }

        // itemCount comes from the adapter, so "last" means the last data position, not the last
        // laid-out child.
        if (childIndices == itemCount - 1 && lastItemAdditionalOffsets != 0) {
            if (orientation == RecyclerView.VERTICAL) {
                outRect.bottom += lastItemAdditionalOffsets
            } else if (orientation == RecyclerView.HORIZONTAL) {
                outRect.right += lastItemAdditionalOffsets
            }
        }
    }
}
