/*
 * Shows the current user's followers as a paged list, fetched one page per offset value. A
 * pull-to-refresh layout drives loading: refresh resets the offset and reloads from the first
 * page, and load-more asks for the next page. Each fetch is a one-off liveData observed by the
 * activity, and its result updates the adapter, the offset and the empty view. EventBus events
 * from elsewhere change follow flags or drop blocked users in place, so registration in onCreate
 * must be paired with unregistering in onDestroy.
 */
package cool.timo.android.ui.follow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.liveData
import androidx.recyclerview.widget.LinearLayoutManager
import cool.timo.android.R
import cool.timo.android.databinding.ActivityFollowBinding
import cool.timo.android.event.BlockedEvent
import cool.timo.android.event.FollowedEvent
import cool.timo.android.event.UnfollowedEvent
import cool.timo.android.helper.FollowActionHelper
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.handleLoading
import cool.timo.android.inner.network.handleUnifiedManagement
import cool.timo.android.inner.utils.setVisible
import cool.timo.android.repository.model.SimpleUser
import cool.timo.android.ui.user.activity.UserDetailActivity
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FollowersActivity : BaseActivity() ,FollowItemActionListener{

    private lateinit var mBinding: ActivityFollowBinding
    private lateinit var adapter: FollowAdapter
    /**
     * Page counter, not an item count: it goes up by one for each non-empty page, so after two
     * loaded pages it is 2.
     */
    private var offset = 0
    /**
     * When true, the next onResume clears it and reloads from the first page.
     */
    private var isFollowedNewPlayer = false

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, FollowersActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityFollowBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        mBinding.titleView.init(this, getString(R.string.followers_amount_title))
        mBinding.emptyTv.text = getString(R.string.followers_empty_desc)

        mBinding.recyclerView.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        adapter = FollowAdapter(FollowType.FOLLOWERS, this)
        mBinding.recyclerView.adapter = adapter


        mBinding.refreshLayout.apply {
            setOnRefreshListener {
                refreshFollowList()
            }
            setOnLoadMoreListener {
                fetchFollowList()
            }
            // Fires the refresh listener, so the first page loads through refreshFollowList.
            autoRefresh()
        }
        // Registered after the adapter is created because every event handler reads adapter.datas.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        if (isFollowedNewPlayer) {
            isFollowedNewPlayer = false
            refreshFollowList()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun refreshFollowList() {
        offset = 0
        fetchFollowList()
        // Re-enables load-more after an earlier finishLoadMoreWithNoMoreData.
        mBinding.refreshLayout.resetNoMoreData()
    }

    /**
     * The default captures this.offset at call time, but the observer reads the field again when
     * the result arrives.
     */
    private fun fetchFollowList(offset: Int = this.offset) {
        // Emits PreExecute, then the result, then Completed; only Success, Failed and Error change
        // the UI.
        liveData(Dispatchers.IO) {
            emit(ApiResult.PreExecute)

            val result = try {
                val response = ApiClient.apiService.fetchFollowersList(offset).await()
                if (response.isSucceed) {
                    ApiResult.Success(response.data)
                } else {
                    ApiResult.Failed(response.status, response.msg, response.data)
                }
            } catch (e: Exception) {
                ApiResult.Error(e)
            }

            handleUnifiedManagement(result)

            emit(result)
            emit(ApiResult.Completed)
        }.observe(this) { state ->
            if (state is ApiResult.Success) {
                mBinding.refreshLayout.finishRefresh()
                if (state.data?.rows.isNullOrEmpty().not()) {
                    // The second argument is false only while offset is 0. For example, the first
                    // refresh passes false and then offset becomes 1, so the next page passes
                    // true.
                    adapter.addData(state.data?.rows, this.isNextPage())
                    mBinding.refreshLayout.finishLoadMore()
                    mBinding.refreshLayout.setEnableLoadMore(true)
                    this.offset++
                    hideEmpty()
                } else {
                    // An empty first page clears the list and shows the empty view. An empty later
                    // page only stops further load-more.
                    if (!this.isNextPage()) {
                        adapter.addData(null, false)
                        showEmpty()
                    }
                    mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
                }
            } else if (state is ApiResult.Failed || state is ApiResult.Error) {
                // Offset is left unchanged on failure, so a retry asks for the same page.
                mBinding.refreshLayout.finishRefresh(false)
                mBinding.refreshLayout.finishLoadMore(false)
            }
        }
    }

    private fun isNextPage() = offset > 0

    private fun showEmpty() {
        mBinding.emptyLayout.setVisible(true)
    }

    private fun hideEmpty() {
        mBinding.emptyLayout.setVisible(false)
    }

    override fun onIntentPlayerIntro(simpleUser: SimpleUser) {
        // Entries without followersId do nothing when tapped.
        simpleUser.followersId?.let {
            UserDetailActivity.start(this, it, "fan_list")
        }
    }

    override fun onClickFollow(simpleUser: SimpleUser, isFollow: Boolean) {
        simpleUser.followersId?.let {
            FollowActionHelper.onClickFollowBtn(isFollow, it, true).observe(this){ state ->
                handleLoading(state,this)
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowedEvent(event: FollowedEvent){
        updateFollowState(true,event.targetUserId)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnfollowedEvent(event: UnfollowedEvent){
        updateFollowState(false,event.targetUserId)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBlockEvent(event: BlockedEvent){
        // Returns early on an empty list, so the empty view is not shown again here.
        if (adapter.datas.isNullOrEmpty()) return
        // Only the first matching entry is removed
        val targetIndex = adapter.datas.indexOfFirst { followListItem ->
            followListItem.followedId != null && followListItem.followedId == event.targetUserId
        }
        // Blocked users are matched on followedId, while follow-state updates match followersId.
        if (targetIndex >= 0) {
            adapter.datas.removeAt(targetIndex)
            adapter.notifyDataSetChanged()
        }
        // If that removal emptied the list, shows the empty view and stops load-more.
        if (adapter.datas.isNullOrEmpty()){
            showEmpty()
            mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    private fun updateFollowState(isFollow:Boolean,playerId:Long){
        if (adapter.datas.isNullOrEmpty()) return
        adapter.datas.forEachIndexed { index, followListItem ->
            if (followListItem.followersId != null && followListItem.followersId == playerId){
                followListItem.followed = isFollow
                adapter.notifyItemChanged(index)
                // This return leaves updateFollowState itself, because forEachIndexed is inline,
                // so only the first matching row is updated.
                return
            }
        }
    }

}
