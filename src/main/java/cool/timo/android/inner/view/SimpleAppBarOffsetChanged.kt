/*
 * Sorts an app bar's vertical offset into expanded, collapsed or intermediate, and reports that
 * state with the raw offset to an optional callback. The state is kept between calls, but the
 * callback fires on every offset change, even when the state has not changed.
 */
package cool.timo.android.inner.view

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

class SimpleAppBarOffsetChanged(
    listener: ((state: CollapsingToolbarLayoutState, verticalOffset: Int) -> Unit)? = null
) : AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts as intermediate until the first offset arrives.
     */
    private var state = CollapsingToolbarLayoutState.INTERNEDIATE

    var onStateChanged: ((state: CollapsingToolbarLayoutState, verticalOffset: Int) -> Unit)? =
        listener

    enum class CollapsingToolbarLayoutState {
        EXPANDED, COLLAPSED, INTERNEDIATE
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // An offset of 0 means fully expanded. A magnitude that reaches totalScrollRange, e.g.
        // -300 with a range of 300, means collapsed. Anything between, like -120, is intermediate.
        if (verticalOffset == 0) {
            if (state !== CollapsingToolbarLayoutState.EXPANDED) {
                state = CollapsingToolbarLayoutState.EXPANDED
            }
        } else if (abs(verticalOffset) >= appBarLayout.totalScrollRange) {
            if (state !== CollapsingToolbarLayoutState.COLLAPSED) {
                state = CollapsingToolbarLayoutState.COLLAPSED
            }
        } else {
            if (state !== CollapsingToolbarLayoutState.INTERNEDIATE) {
                state = CollapsingToolbarLayoutState.INTERNEDIATE
            }
        }
        onStateChanged?.invoke(state, verticalOffset)
    }
}
