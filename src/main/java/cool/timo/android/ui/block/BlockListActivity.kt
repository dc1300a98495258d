/*
 * Shows a paged list of blocked users fetched from the API, loading further pages when the user
 * scrolls to the bottom of a refresh layout whose pull-to-refresh is turned off. getBlockList
 * requests a page at mOffset with MSG_PAGE_COUNT rows, replaces the adapter's data when mOffset is
 * 0 and appends otherwise, and advances mOffset only after a full page. EventBus events keep the
 * list current: an UnblockedEvent removes the matching row, and a BlockedEvent resets mOffset to 0
 * and reloads from the first page. The activity registers with EventBus at the end of onCreate and
 * unregisters in onDestroy.
 */
package cool.timo.android.ui.block

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.liveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cool.timo.android.R
import cool.timo.android.databinding.ActivityBlockListBinding
import cool.timo.android.event.BlockedEvent
import cool.timo.android.event.UnblockedEvent
import cool.timo.android.helper.BlockUserHelper
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.handleLoading
import cool.timo.android.inner.network.handleUnifiedManagement
import cool.timo.android.inner.utils.TimoLog
import cool.timo.android.inner.utils.setVisible
import cool.timo.android.repository.model.BlockListData
import cool.timo.android.repository.model.SimpleUser
import cool.timo.android.ui.user.activity.UserDetailActivity
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BlockListActivity : BaseActivity() {

    private lateinit var mBinding: ActivityBlockListBinding

    private val logger = TimoLog(BlockListActivity::class.java.simpleName)

    private var mBlockListAdapter: BlockListAdapter? = null

    /**
     * Page cursor passed as the first argument of getBlockList; it starts at 0 and grows by one
     * per full page, and 0 means the next response replaces the list instead of appending to it.
     */
    var mOffset: Int = 0

    /**
     * Rows requested per page; a response with fewer rows than this is treated as the last page.
     */
    val MSG_PAGE_COUNT: Int = 20

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, BlockListActivity::class.java)
            context.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityBlockListBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        mBinding.titleView.init(this, getString(R.string.blocked_accounts_title))

        mBinding.rlBlockList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mBlockListAdapter = BlockListAdapter()
        mBinding.rlBlockList.adapter = mBlockListAdapter

        mBlockListAdapter?.setOnItemClickListener(object: BlockListAdapter.OnItemClickListener {
            override fun onUserAvatarClicked(item: SimpleUser, position: Int) {
                item.targetId?.let {
                    UserDetailActivity.start(this@BlockListActivity, it, "block_list")
                }
            }

            override fun onRemoveClicked(item: SimpleUser, position: Int) {
                // A missing targetId is sent as 0L. The returned LiveData only drives the loading
                // indicator; this listener never touches the adapter, so a row leaves the list
                // only through onUnblockedEvent.
                BlockUserHelper.onClickUnblock(item.targetId ?: 0L, "block_list").observe(this@BlockListActivity) {
                    handleLoading(it, this@BlockListActivity)
                }
            }
        })

        // Only load-more is used; the first page is requested directly below.
        mBinding.refreshLayout.setEnableRefresh(false)
        mBinding.refreshLayout.setOnLoadMoreListener {
            getBlockList()
        }
        getBlockList()

        // The check keeps the same subscriber from being registered twice.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun getBlockList() {
        // A fresh load turns load-more back on, because an earlier short page may have disabled
        // it.
        if (mOffset == 0) {
            mBinding.refreshLayout.setEnableLoadMore(true)
        }
        // The block runs on the IO dispatcher and emits PreExecute, then the result, then
        // Completed; the observer is tied to this activity's lifecycle.
        liveData(Dispatchers.IO) {
            emit(ApiResult.PreExecute)
            var result: ApiResult<BlockListData> =
                try {
                    val requestResult = ApiClient.apiService.getBlockList(
                        mOffset, MSG_PAGE_COUNT
                    ).await()
                    if (requestResult.isSucceed) {
                        ApiResult.Success(requestResult.data)
                    } else {
                        ApiResult.Failed(
                            requestResult.status, requestResult.msg, requestResult.data
                        )
                    }
                } catch (e: Exception) {
                    ApiResult.Error(e)
                }
            if (true) {
                handleUnifiedManagement(result)
            }
            emit(result)
            emit(ApiResult.Completed)
        }.observe(this) {
            // Every outcome stops the load-more spinner, so a failed request can be retried by
            // scrolling again.
            if (it is ApiResult.Success) {
                mBinding.refreshLayout.finishLoadMore()
                // A success with null data leaves the current list unchanged.
                val data = it.data ?: return@observe
                val list = data.rows
                // The empty view appears only when the first page is empty; an empty later page
                // keeps the existing rows, and load-more stays enabled.
                if (list.isNullOrEmpty()) {
                    if (mOffset == 0) {
                        showEmpty()
                    }
                    return@observe
                }

                hideEmpty()
                if (mOffset == 0) {
                    mBlockListAdapter?.setData(list)
                } else {
                    mBlockListAdapter?.addAll(list)
                }
                mBlockListAdapter?.notifyDataSetChanged()
                // For example, 20 rows move mOffset from 0 to 1, while 7 rows leave mOffset
                // unchanged and turn off further loading.
                if (list.size >= MSG_PAGE_COUNT) {
                    mOffset += 1
                } else {
                    mBinding.refreshLayout.setEnableLoadMore(false)
                }
            } else if (it is ApiResult.Failed) {
                mBinding.refreshLayout.finishLoadMore()
            } else if (it is ApiResult.Error) {
                mBinding.refreshLayout.finishLoadMore()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnblockedEvent(chatGiftBubble: UnblockedEvent) {
        val targetUserId = chatGiftBubble.targetUserId

        val dataList = mBlockListAdapter?.getData()
        if(dataList.isNullOrEmpty()) {
            return
        }

        // Rows are matched by targetId; a null item simply does not match.
        val index = dataList.indexOfFirst {
            it?.targetId == targetUserId
        }
        if(index > -1) {
            mBlockListAdapter?.remove(index)
            mBlockListAdapter?.notifyItemRemoved(index)
        }
        // When the last row is removed, the empty view is shown and the layout is marked as having
        // no more data.
        if(mBlockListAdapter?.itemCount == 0) {
            showEmpty()
            mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnblockedEvent(blockedEvent: BlockedEvent) {
        // Resetting the cursor makes the reload replace the whole list with the first page.
        mOffset = 0
        getBlockList()
    }

    private fun showEmpty() {
        mBinding.emptyLayout.setVisible(true)
    }

    private fun hideEmpty() {
        mBinding.emptyLayout.setVisible(false)
    }
}
