package cool.timo.android.inner.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Even gaps in a vertical grid, in pixels. With includeEdge the outer edges get the same gaps as
 * the inner ones; without it only the gaps between items are set.
 */
class GridSpaceItemDecoration(
    private val horizontalSpace: Int,
    private val verticalSpace: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    constructor(space: Int, includeEdge: Boolean) : this(space, space, includeEdge)

    /**
     * Adapter positions before this one (e.g. a header) get no offsets, and the grid counts its
     * first column from this position.
     */
    private var startFrom = 0

    fun setStartFrom(startFrom: Int) {
        this.startFrom = startFrom
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val adapterPosition = parent.getChildAdapterPosition(view)
        if (adapterPosition == RecyclerView.NO_POSITION || adapterPosition < startFrom) {
            outRect.set(0, 0, 0, 0)
            return
        }
        val position = adapterPosition - startFrom
        val spanCount = when (val lm = parent.layoutManager) {
            is GridLayoutManager -> lm.spanCount
            is StaggeredGridLayoutManager -> lm.spanCount
            else -> 1
        }
        val column = position % spanCount
        if (includeEdge) {
            // e.g. 3 columns, space 30: lefts 30/20/10 and rights 10/20/30, so 30 at each edge and
            // between items
            outRect.left = horizontalSpace - column * horizontalSpace / spanCount
            outRect.right = (column + 1) * horizontalSpace / spanCount
            if (position < spanCount) {
                outRect.top = verticalSpace
            }
            outRect.bottom = verticalSpace
        } else {
            // e.g. 3 columns, space 30: lefts 0/10/20 and rights 20/10/0, so 30 between items and 0
            // at the edges
            outRect.left = column * horizontalSpace / spanCount
            outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount
            if (position >= spanCount) {
                outRect.top = verticalSpace
            }
        }
    }
}
