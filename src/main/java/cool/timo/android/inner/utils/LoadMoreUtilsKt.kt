/*
 * Triggers a refresh layout's load-more once the user scrolls a linear list near its end.
 */
package cool.timo.android.inner.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.addPreLoadMore(
    refreshLayout: CustomSmartRefreshLayout,
    preloadCount: Int = 5
) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Other layout managers are skipped.
            val layoutManager = layoutManager as? LinearLayoutManager ?: return

            // 获取当前最后一个可见项的位置
            val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

            // 获取适配器中项数总量
            val totalItemCount = layoutManager.itemCount

            // With 20 items and preloadCount 5, this fires once the last visible position reaches
            // 14, on every scroll event in either direction.
            if (lastVisibleItem >= totalItemCount - 1 - preloadCount) {
                // 如果接近底部，调用 loadMore 加载更多数据
                refreshLayout.loadMore()
            }
        }
    })
}
