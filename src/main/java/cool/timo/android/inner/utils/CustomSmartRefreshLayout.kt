/*
 * A SmartRefreshLayout that lets code start a load-more directly, instead of waiting for the user
 * to scroll. It uses the parent's restricted state fields.
 */
package cool.timo.android.inner.utils

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState

@SuppressLint("RestrictedApi")
class CustomSmartRefreshLayout : SmartRefreshLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * 开始加载更多
     */
    fun loadMore() {
        // Nothing happens unless the layout is idle, load-more is enabled and the no-more-data
        // footer is not set. Nothing happens either when no listener is set.
        if (mState != RefreshState.None || !isEnableRefreshOrLoadMore(mEnableLoadMore) || mFooterNoMoreData) return
        if (mLoadMoreListener != null) {
            mLastOpenTime = System.currentTimeMillis()
            mViceState = RefreshState.Loading
            // Both states are set to Loading before the callback. A second call made during
            // loading therefore stops at the state check.
            mState = RefreshState.Loading
            mLoadMoreListener.onLoadMore(this)
        }
    }
}
