/*
 * Linear layout manager whose smoothScrollToPosition uses a LinearSmoothScroller slowed to 150
 * divided by densityDpi milliseconds per pixel. For example, at 480 dpi each pixel takes about
 * 0.31 ms, so a 1000 px scroll lasts about 312 ms.
 */
package cool.timo.android.inner.view.recyclerview

import android.content.Context
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class SmoothLinearLayoutManager(context: Context,
                                orientation: Int,
                                reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView,
                               state: RecyclerView.State?, position: Int) {
        val smoothScroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                return 150f / displayMetrics.densityDpi
            }
        }
        // The target must be set before startSmoothScroll, which scrolls toward it.
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
