/*
 * Shows the visitor list as a paged RecyclerView with pull-to-refresh and load-more. Both gestures
 * run fetchVisitor, which shares the nextIndex cursor with the success callback. A refresh resets
 * the cursor to "0", so the reply replaces the rows; any other value makes the reply append. After
 * each reply the cursor takes the server's nextIndex, the refresh and load-more indicators are
 * closed, the empty view is updated, and the visitor count is posted over EventBus.
 */
package cool.timo.android.ui.follow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.R
import cool.timo.android.databinding.ActivityVisitorBinding
import cool.timo.android.event.VisitorCountEvent
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.ui.user.activity.UserDetailActivity
import kotlin.LazyThreadSafetyMode
import org.greenrobot.eventbus.EventBus

class VisitorActivity: BaseActivity() {
    private val binding: ActivityVisitorBinding by lazy(LazyThreadSafetyMode.NONE) { ActivityVisitorBinding.inflate(layoutInflater) }

    private val adapter: VisitorsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        VisitorsAdapter().apply {
            // Reports the click to the tracker, then opens that visitor's profile with the
            // "visitor_list" source tag; a null item is skipped.
            setOnItemClickListener { parent, view, position, id ->
                Tracker.onItemClick(parent, view, position, id)
                getItem(position)?.let {
                    UserDetailActivity.start(this@VisitorActivity, it.userId, "visitor_list")
                }
            }
        }
    }

    // "0" requests the first page
    private var nextIndex = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.titleView.init(this, getString(R.string.visitor_label))

        binding.rvVisitor.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.rvVisitor.adapter = adapter

        binding.refreshLayout.setOnRefreshListener {
            nextIndex = "0"
            fetchVisitor()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            fetchVisitor()
        }
        // Load-more stays off until a page arrives with rows (see the success branch), so an empty
        // first load offers no paging.
        binding.refreshLayout.setEnableLoadMore(false)
        // Runs the refresh listener, so the first load uses the same reset-and-fetch path as a
        // pull.
        binding.refreshLayout.autoRefresh()
    }

    private fun fetchVisitor() {
        sendHttpRequestOnCallBack(lifecycleScope, { fetchVisitor(nextIndex) }, true, null) {
            setOnSucceed { response ->
                if (nextIndex == "0") {
                    // A cursor still at "0" means this reply is the first page, so it replaces the
                    // rows rather than adding to them.
                    adapter.setData(response?.datas)
                } else {
                    adapter.addAll(response?.datas)
                    adapter.notifyDataSetChanged()
                }
                // With no nextIndex in the reply the cursor falls back to "0", so the next load
                // replaces the rows with the first page.
                nextIndex = response?.nextIndex ?: "0"
                // An empty page closes paging for good through finishLoadMoreWithNoMoreData; a
                // page with rows turns load-more on.
                if (response?.datas.isNullOrEmpty()) {
                    binding.refreshLayout.finishRefresh()
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    binding.refreshLayout.setEnableLoadMore(true)
                    binding.refreshLayout.finishRefresh()
                    binding.refreshLayout.finishLoadMore()
                }

                // The count is posted only when the reply has one.
                response?.count?.apply { EventBus.getDefault().post(VisitorCountEvent(this)) }
            }
            // Error and failure only stop the indicators; the cursor is unchanged, so the next
            // pull or load-more asks for the same page.
            setOnError { _ ->
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
            }
            setOnFailed { _, _, _ ->
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
            }
            setOnCompleted {
                // The empty view follows the rows the adapter holds, so a failed refresh that
                // keeps older rows keeps it hidden.
                changeEmptyVisible(visible = adapter.itemCount <= 0)
            }
        }
    }

    fun changeEmptyVisible(visible: Boolean) {
        if (visible) binding.emptyLayout.visibility = View.VISIBLE
        else binding.emptyLayout.visibility = View.GONE
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, VisitorActivity::class.java))
        }
    }
}
