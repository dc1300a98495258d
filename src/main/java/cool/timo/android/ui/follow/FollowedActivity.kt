/*
 * Shows the paged list of users the current user follows, inside a refresh layout whose
 * pull-to-refresh and load-more callbacks both go through fetchFollowList. The offset field is the
 * page index sent to the API: refreshFollowList resets it, and each non-empty page advances it.
 * EventBus events keep the list current. A follow made here refreshes at once, and one made
 * elsewhere is deferred until onResume. Unfollow and block events remove the matching row locally.
 * Row clicks open the user's detail screen or toggle following through FollowActionHelper.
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
import cool.timo.android.repository.model.FollowList
import cool.timo.android.repository.model.SimpleUser
import cool.timo.android.ui.user.activity.UserDetailActivity
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FollowedActivity : BaseActivity(), FollowItemActionListener {

  private lateinit var adapter: FollowAdapter
  private lateinit var mBinding: ActivityFollowBinding
  /**
   * Page index passed to fetchFollowedList, starting at 0. It rises by one after each non-empty
   * page, so after two pages it is 2 and the next load-more asks for page 2.
   */
  private var offset = 0
  /**
   * Set by a follow made on another screen so that the list reloads once when this screen returns
   * to the foreground.
   */
  private var isFollowedNewPlayer = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    mBinding = ActivityFollowBinding.inflate(layoutInflater)
    setContentView(mBinding.root)

    mBinding.titleView.init(this, getString(R.string.following_amount_title))
    mBinding.emptyTv.text = getString(R.string.following_empty_desc)
    mBinding.recyclerView.layoutManager = LinearLayoutManager(this).apply {
      orientation = LinearLayoutManager.VERTICAL
    }
    adapter = FollowAdapter(FollowType.FOLLOWED, this)
    mBinding.recyclerView.adapter = adapter
    mBinding.refreshLayout.setOnRefreshListener { refreshFollowList() }
    mBinding.refreshLayout.setOnLoadMoreListener { fetchFollowList() }
    mBinding.refreshLayout.autoRefresh()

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
    // This runs right after the asynchronous fetch starts, so load-more is re-enabled even if an
    // earlier page had marked the end.
    mBinding.refreshLayout.resetNoMoreData()
  }

  /**
   * The default is read at call time, so load-more always asks for the current offset.
   */
  private fun fetchFollowList(_offset: Int = offset) {
    // Each call builds a new LiveData on the IO dispatcher. It emits PreExecute, then the result,
    // then Completed, in that order, and is observed for this activity's lifecycle.
    liveData<ApiResult<FollowList>>(Dispatchers.IO) {
      emit(ApiResult.PreExecute)
      val result = try {
        val response = ApiClient.apiService.fetchFollowedList(_offset).await()
        if (response.isSucceed) ApiResult.Success(response.data) else ApiResult.Failed(response.status, response.msg, response.data)
      } catch (e: Exception) {
        ApiResult.Error(e)
      }
      handleUnifiedManagement(result)
      emit(result)
      emit(ApiResult.Completed)
    }.observe(this) { result ->
      if (result is ApiResult.Success) {
        // Only a non-empty page advances offset. isNextPage is checked before the increment, so
        // the first page passes false.
        if (!result.data?.rows.isNullOrEmpty()) {
          adapter.addData(result.data?.rows, isNextPage())
          mBinding.refreshLayout.finishLoadMore()
          mBinding.refreshLayout.setEnableLoadMore(true)
          offset++
          hideEmpty()
          return@observe
        }
        // Nothing more to load; only the first page shows the empty view
        if (!isNextPage()) {
          adapter.addData(null, false)
          showEmpty()
        }
        mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
      } else if (result is ApiResult.Completed) {
        mBinding.refreshLayout.finishRefresh()
        mBinding.refreshLayout.finishLoadMore()
      }
    }
  }

  private fun isNextPage(): Boolean {
    return offset > 0
  }

  private fun showEmpty() {
    mBinding.emptyLayout.setVisible(true)
  }

  private fun hideEmpty() {
    mBinding.emptyLayout.setVisible(false)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onFollowedEvent(event: FollowedEvent) {
    if (event.isCurrentPage) {
      refreshFollowList()
    } else {
      isFollowedNewPlayer = true
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onUnfollowedEvent(event: UnfollowedEvent) {
    // Removes only the first row whose followedId matches. The break ends the loop right after the
    // list is changed. If the list is then empty, the empty view is shown and loading more is
    // turned off.
    if (adapter.datas.size == 0) return
    for ((index, item) in adapter.datas.withIndex()) {
      if (item.followedId == event.targetUserId) {
        adapter.datas.removeAt(index)
        adapter.notifyDataSetChanged()
        break
      }
    }
    if (adapter.datas.size == 0) {
      showEmpty()
      mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onBlockEvent(event: BlockedEvent) {
    // Handled the same way as an unfollow: the blocked user's first matching row is dropped, and
    // an emptied list shows the empty view.
    if (adapter.datas.size == 0) return
    for ((index, item) in adapter.datas.withIndex()) {
      if (item.followedId == event.targetUserId) {
        adapter.datas.removeAt(index)
        adapter.notifyDataSetChanged()
        break
      }
    }
    if (adapter.datas.size == 0) {
      showEmpty()
      mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
    }
  }

  override fun onIntentPlayerIntro(simpleUser: SimpleUser) {
    // A user with no followedId opens nothing.
    simpleUser.followedId?.let { targetUserId ->
      UserDetailActivity.start(this, targetUserId, "follow_list")
    }
  }

  override fun onClickFollow(simpleUser: SimpleUser, isFollow: Boolean) {
    simpleUser.followedId?.let {
      // Every result the helper emits goes to handleLoading.
      FollowActionHelper.onClickFollowBtn(
        isFollow,
        it,
        true
      ).observe(this, { result ->
        handleLoading(result, this)
      })
    }
  }

  companion object {
    fun start(context: Context) {
      context.startActivity(
        Intent(
          context,
          FollowedActivity::class.java
        )
      )
    }
  }
}
