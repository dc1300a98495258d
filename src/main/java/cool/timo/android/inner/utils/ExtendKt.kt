/*
 * Kotlin extensions that estimate list scroll offset, check whether a fragment's activity is going
 * away, and toggle or read view visibility.
 */
package cool.timo.android.inner.utils

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

fun LinearLayoutManager.getScollYDistance(): Int {
    val position = findFirstVisibleItemPosition()
    val itemView = findViewByPosition(position)
    return if (itemView != null) {
        val itemHeight = itemView.height
        // The offset is estimated as the first visible item's height times its position, minus its
        // top; height 100, position 3 and top -40 give 340.
        itemHeight * position - itemView.top
    } else {
        -1
    }
}

fun Fragment.isFinishing(): Boolean {
    // 判断 fragment 所在的 activity 是否 finish 或已销毁
    return (activity == null || requireActivity().isFinishing || isRemoving || requireActivity().isDestroyed)
}

/**
 * @desc:设置view 可见
 **/
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * @desc:是否可见
 **/
fun View.isVisible(): Boolean {
    return visibility == View.VISIBLE
}
