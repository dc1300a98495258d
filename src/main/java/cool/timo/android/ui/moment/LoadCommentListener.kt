package cool.timo.android.ui.moment

import cool.timo.android.inner.network.HttpResponseListener
import cool.timo.android.repository.model.body.CommentListResponse

/**
 * Fills the listener of one comment-page request of [MomentDetailActivity]. A refresh replaces the
 * list, a later page appends to it; the refresh indicator stops once the request completes.
 */
class LoadCommentListener(
    private val isRefresh: Boolean,
    private val activity: MomentDetailActivity
) : (HttpResponseListener<CommentListResponse>) -> Unit {

    override fun invoke(listener: HttpResponseListener<CommentListResponse>) {
        listener.setOnSucceed {
            // An empty or missing page marks the list as having no more data.
            if (it != null && !it.datas.isNullOrEmpty()) {
                if (isRefresh) {
                    activity.adapter.setList(it.datas)
                } else {
                    activity.adapter.addData(it.datas!!)
                }
                // The server's cursor for the next page; with none, the list has no more data.
                activity.binding.refreshLayout.setEnableLoadMore(true)
                val next = it.nextCommentId
                if (next != null) {
                    activity.nextCommentId = next
                    activity.binding.refreshLayout.finishLoadMore()
                } else {
                    activity.binding.refreshLayout.finishLoadMoreWithNoMoreData()
                }
            } else {
                activity.binding.refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        listener.setOnError {
            activity.binding.refreshLayout.finishLoadMore(false)
        }
        listener.setOnFailed { code, _, _ ->
            // 400002: the moment was deleted.
            if (code == 400002) {
                activity.finish()
            } else {
                activity.binding.refreshLayout.finishLoadMore()
            }
        }
        listener.setOnCompleted {
            activity.changeEmptyVisible(activity.adapter.data.isEmpty())
            activity.binding.refreshLayout.finishRefresh()
            // Opened from a comment button: the keyboard opens once, after the first load.
            if (isRefresh && activity.autoComment) {
                activity.autoComment = false
                activity.showCommentKeyboards()
            }
        }
    }
}
