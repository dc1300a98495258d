/*
 * A weighted row or column of TimoTabItemView items, each addressed by its index in tabViews.
 * Clicks and setSelectedItemId both go through setSelectedView, which first lets the listener
 * intercept and then walks every tab, calling the tab's own callback and the listener's matching
 * one. Red dots, refresh mode and icon positions are looked up by the same index through
 * getTabView, which ignores indices out of range.
 */
package cool.timo.android.inner.view.tab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.bytedance.applog.tracker.Tracker

import cool.timo.android.inner.utils.setVisible

class TimoTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs) {

    var onTimoTabItemSelectedListener: TimoTabItemSelectedListener? = null

    val tabViews = mutableListOf<TimoTabItemView>()

    fun addItem(
            timoTab: TimoTabItemView,
    ) {
        // Weight 1 along the orientation's axis gives every tab an equal share.
        val layoutParam = when (orientation) {
            HORIZONTAL -> LayoutParams(0, LayoutParams.MATCH_PARENT)
            else -> LayoutParams(LayoutParams.MATCH_PARENT, 0)
        }
        layoutParam.weight = 1f
        // Captured before adding, so the click index equals the tab's position; the third tab
        // added gets 2.
        val size = tabViews.size
        timoTab.setOnClickListener {
            Tracker.onClick(it)
            setSelectedView(size)
        }
        addView(timoTab, layoutParam)
        tabViews.add(timoTab)
    }


    fun setSelectedItemId(selectedItemId: Int) {
        setSelectedView(selectedItemId)
    }

    fun getSelectedItemId(): Int {
        tabViews.forEachIndexed { index, timoTabItemView ->
            if (timoTabItemView.isTabSelected()) {
                return index
            }
        }
        // Falls back to 0 when no tab is selected.
        return 0
    }


    fun setRedDotCount(viewId: Int, count: Int) {
        getTabView(viewId)?.binding?.homeRedDotCountTv?.apply {
            setVisible(count > 0)
            // A count of 150 shows "99+"; 0 or less hides the label.
            text = if (count > 99) "99+" else "$count"
        }
    }

    fun setRedDotVisible(viewId: Int, isVisible: Boolean) {
        getTabView(viewId)?.binding?.homeRedDotView?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun getItemIconLocation(viewId: Int): IntArray {
        // Stays {0, 0} when the index has no tab.
        val locate = IntArray(2)
        getTabView(viewId)?.binding?.homeTabIv?.getLocationOnScreen(locate)
        return locate
    }

    private fun setSelectedView(navId: Int) {
        onTimoTabItemSelectedListener?.let { listener ->
            if (listener.onTabInterceptSelected(navId)) {
                return
            }
        }
        // An index with no tab still unselects the current tab and selects nothing.
        tabViews.forEachIndexed { index, timoTabItemView ->
            if (timoTabItemView.isTabSelected()) {
                if (index == navId) {
                    timoTabItemView.onTabReselected()
                    onTimoTabItemSelectedListener?.onTabReselected(navId, timoTabItemView)
                } else {
                    timoTabItemView.onTabUnselected()
                    onTimoTabItemSelectedListener?.onTabUnselected(index, timoTabItemView)
                }
            } else if (index == navId) {
                timoTabItemView.onTabSelected()
                onTimoTabItemSelectedListener?.onTabSelected(navId, timoTabItemView)
            }
        }
    }

    fun changeItemRefresh(itemId: Int, isRefresh: Boolean) {
        getTabView(itemId)?.changeRefresh(isRefresh)
    }

    private fun getTabView(itemId: Int): TimoTabItemView? {
        return if (itemId in tabViews.indices) {
            tabViews[itemId]
        } else null
    }
}
