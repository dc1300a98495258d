/*
 * Shows the current user's moment notifications as a paged list, loaded from the server with a
 * cursor and displayed through a recycler adapter. A pull-to-refresh resets the cursor to "0" and
 * replaces the list, and load-more appends the page named by the previous response's nextId.
 * Tapping a row opens a moment or comment screen based on the row's type; comment types first make
 * a request and navigate only if it succeeds. Tapping the avatar opens that user's profile. An
 * EventBus subscriber marks rows whose moment was removed, so later taps on them show a toast
 * instead of navigating.
 */
package cool.timo.android.ui.moment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cool.timo.android.R
import cool.timo.android.databinding.ActivityMomentNotificationBinding
import cool.timo.android.event.MomentRemovedEvent
import cool.timo.android.event.UnReadMomentNotificationEvent
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.repository.model.body.MomentNotificationCount
import cool.timo.android.repository.model.body.MomentNotificationData
import cool.timo.android.ui.moment.adapter.MomentNotificationAdapter
import cool.timo.android.ui.user.activity.UserDetailActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.LazyThreadSafetyMode

class MomentNotificationActivity : BaseActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityMomentNotificationBinding.inflate(layoutInflater) }

    /**
     * Paging cursor sent with each fetch; "0" asks for the first page and also tells the success
     * handler to replace rather than append.
     */
    private var nextIndex = "0"

    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        MomentNotificationAdapter().apply {
            setOnItemClickListener { _, _, position ->
                getItemOrNull(position)?.let {
                    // Rows marked "remove" by onMomentRemoved stop here, even if their type would
                    // otherwise navigate.
                    if (it.state == "remove") {
                        showErrorToast(R.string.moment_deleted_toast)
                        return@let
                    }
                    when (it.type) {
                        "moment_comment" -> jumpMomentDetailPageByComment(it)
                        "comment_reply" -> jumpCommentDetailPage(it)
                        else -> it.content?.run {
                            // Any other type opens the moment directly, and only when the row's
                            // content has a momentId.
                            if (momentId != null) {
                                MomentDetailActivity.start(this@MomentNotificationActivity, momentId, authorId)
                            }
                        }
                    }
                }
            }
            // Registers the avatar as a child click target so that the child listener below gets
            // its taps instead of the row listener.
            addChildClickViewIds(R.id.img_avatar)
            setOnItemChildClickListener { _, _, position ->
                getItemOrNull(position)?.let {
                    it.userId?.let { userId ->
                        UserDetailActivity.start(this@MomentNotificationActivity, userId, "")
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.titleView.init(this, getString(R.string.moments_notification_label))
        binding.refreshLayout.setOnRefreshListener {
            nextIndex = "0"
            fetchNotification()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            fetchNotification()
        }
        binding.rvNotification.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.rvNotification.adapter = adapter
        // Load-more stays off until a non-empty page arrives; autoRefresh then fires the refresh
        // listener, which makes the first fetch.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.autoRefresh()
    }

    private fun fetchNotification() {
        sendHttpRequestOnCallBack(lifecycleScope, { fetchMomentNotificationList(nextIndex) }, true, null) {
            setOnSucceed {
                // This must be read before nextIndex is reassigned below, because it records
                // whether this response is the first page.
                if (nextIndex == "0") {
                    adapter.setList(it?.datas)
                } else {
                    it?.datas?.let {
                        adapter.addData(it)
                    }
                }
                // A missing nextId resets to "0" and ends paging below, so only a refresh fetches
                // again, from the first page.
                nextIndex = it?.nextId ?: "0"
                // An empty page ends paging whatever nextId says. A non-empty page enables
                // load-more and ends paging only when nextId is absent. For example, 20 items with
                // nextId "40" leave load-more open.
                if (it?.datas.isNullOrEmpty()) {
                    binding.refreshLayout.finishRefresh()
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    binding.refreshLayout.setEnableLoadMore(true)
                    binding.refreshLayout.finishRefresh()
                    if (it?.nextId == null) {
                        binding.refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        binding.refreshLayout.finishLoadMore()
                    }
                }
                // Posted after every successful fetch, whether it was a refresh or a load-more.
                EventBus.getDefault()
                    .post(UnReadMomentNotificationEvent(MomentNotificationCount(0, null, null)))
            }
            // Both failure paths only stop the refresh and load-more indicators. nextIndex is left
            // as it was, so the next load-more requests the same page again.
            setOnError {
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
            }
            setOnFailed { _, _, _ ->
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
            }
        }
    }


    /**
     * Requests the reply by replyId and commentId, and opens the comment detail screen only if
     * that request succeeds. The response body is unused, and the screen is built from the row's
     * content fields.
     */
    private fun jumpCommentDetailPage(data: MomentNotificationData?) {
        data ?: return
        val content = data.content ?: return
        sendHttpRequestOnCallBack(lifecycleScope, { getReply(content.replyId, content.commentId) }, true, this) {
            setOnSucceed {
                MomentCommentDetailActivity.start(
                    this@MomentNotificationActivity,
                    content.momentId,
                    content.commentId,
                    content.replyId,
                    0,
                    content.authorId,
                    content.commentUid,
                    true
                )
            }
        }
    }

    /**
     * Confirms the comment with queryComment before opening the moment. A failed request leaves
     * the user on this screen.
     */
    private fun jumpMomentDetailPageByComment(data: MomentNotificationData?) {
        data ?: return
        val content = data.content ?: return
        sendHttpRequestOnCallBack(lifecycleScope, { queryComment(content.commentId) }, true, this) {
            setOnSucceed {
                MomentDetailActivity.start(this@MomentNotificationActivity, content.momentId, content.authorId)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentRemoved(event: MomentRemovedEvent) {
        // Marks every row whose moment id matches the removed one. The rows are not redrawn here;
        // the mark is read on the next tap.
        adapter.data.forEach {
            it.content?.apply {
                if (momentId == event.id) {
                    it.state = "remove"
                }
            }
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MomentNotificationActivity::class.java)
            context.startActivity(intent)
        }

    }

    /**
     * Opts this activity in to EventBus registration, which onMomentRemoved needs in order to
     * receive MomentRemovedEvent.
     */
    override fun isRegisterEventBus() = true

}
