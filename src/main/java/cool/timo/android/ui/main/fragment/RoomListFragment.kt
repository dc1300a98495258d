/*
 * Shows the home tab's paged list of recommended rooms, with a banner, a skeleton placeholder and
 * a list header holding the family header, the room filter bar and the empty view. Pull to
 * refresh, load more, filter dialogs and room type changes all end in a fetch on HomeViewModel,
 * and roomObserver receives the results: it adds the rooms to the adapter, stores the next cursor,
 * toggles the empty view and may schedule the join guide or the publishing tip. The scroll
 * listener moves the single roomFilterView between the header and the floating header, collects
 * the ids of visible rooms and posts refresh button events. pauseTime is shared by onPause,
 * onHiddenChanged and onResume and triggers an automatic refresh after a long absence.
 */
package cool.timo.android.ui.main.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bytedance.applog.tracker.Tracker
import com.timo.action.ActionUtils
import cool.timo.android.R
import cool.timo.android.databinding.FragmentRoomListBinding
import cool.timo.android.databinding.LayoutRoomListHeaderBinding
import cool.timo.android.event.MainTabShowRefreshEvent
import cool.timo.android.event.MainTabShowTipEvent
import cool.timo.android.event.RoomCreateVisibleEvent
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.helper.room.LoginRoomHelper
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.utils.DataStoreUtils
import cool.timo.android.inner.utils.ThreadExecutor
import cool.timo.android.inner.utils.addPreLoadMore
import cool.timo.android.inner.utils.dip
import cool.timo.android.inner.utils.getScollYDistance
import cool.timo.android.inner.utils.screenWidth
import cool.timo.android.inner.view.FadeInOutTransformer
import cool.timo.android.inner.view.adapter.CommonBannerAdapter
import cool.timo.android.repository.model.CommonBanner
import cool.timo.android.repository.model.RoomRecommend
import cool.timo.android.repository.model.RoomRecommendList
import cool.timo.android.ui.family.FamilyHomeActivity
import cool.timo.android.ui.family.FamilyInfo
import cool.timo.android.ui.family.FamilySquareActivity
import cool.timo.android.ui.main.adapter.RoomRecommendListAdapter
import cool.timo.android.ui.main.view.EmptyRoomView
import cool.timo.android.ui.main.view.FamilyHeaderView
import cool.timo.android.ui.main.view.HomeRoomGuideView
import cool.timo.android.ui.main.view.NewRecommendItemView
import cool.timo.android.ui.main.view.RoomFilterView
import cool.timo.android.ui.main.viewmodel.HomeViewModel
import cool.timo.android.ui.room.dialog.DontFilterRoomDialog
import cool.timo.android.ui.room.dialog.SelectFilterGenderDialog
import cool.timo.android.ui.room.dialog.SelectModeAndLevelDialog
import cool.timo.android.ui.search.SearchActivity
import java.net.ConnectException
import java.net.UnknownHostException
import java.util.HashSet
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoomListFragment : MainBaseFragment() {

    private val viewMode: HomeViewModel by viewModels()
    private lateinit var mBinding: FragmentRoomListBinding
    private lateinit var headerBinding: LayoutRoomListHeaderBinding
    private lateinit var roomFilterView: RoomFilterView
    private lateinit var layoutManager: LinearLayoutManager
    internal lateinit var adapter: RoomRecommendListAdapter
    internal lateinit var emptyView: EmptyRoomView
    /**
     * Zero means no pause is recorded; it is set on pause or hide only while zero, so the earliest
     * moment counts, and autoRefreshByTimeOut always resets it.
     */
    private var pauseTime = 0L
    /**
     * These flags are read once when the fragment is built; the guide and no-more flags are
     * written back when their tip is shown, so later instances do not show it again.
     */
    private var guideJoinRoomShowed = DataStoreUtils.getBoolean("guide_join_room_showed", false)
    private var canShowNoMoreTips = DataStoreUtils.getBoolean("can_show_refresh_room_tip", true)
    private var roomListPublishShowed = DataStoreUtils.getBoolean("room_list_publish_tip_showed", false)
    private var guideView: HomeRoomGuideView? = null
    /**
     * Last value posted in MainTabShowRefreshEvent, so changeShowRefresh can skip posting a value
     * that has not changed.
     */
    private var showRefresh: Boolean = false
    /**
     * Ids of rooms that were at least half on screen, gathered over many scroll callbacks; being a
     * set, a room seen twice is counted once until the set is flushed.
     */
    private val displayRoomIds = HashSet<Long>()
    /**
     * Counts list resets, including the first load from onViewCreated; checkShowGuideView shows
     * the publishing tip only when it is exactly 3.
     */
    private var refreshCount = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        mBinding = FragmentRoomListBinding.inflate(layoutInflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val statusHeight = statusBarHeight
        mBinding.spaceView.layoutParams.height = statusHeight
        // The skeleton image height scales with screen width, e.g. 1080 px wide gives 1080 ×
        // 2.2133334 ≈ 2390 px.
        mBinding.imgSkeleton.layoutParams.height = (ScreenUtils.getScreenWidth() * 2.2133334f).toInt()
        // Padding by the status bar height keeps the shimmer skeleton below the status bar.
        mBinding.shimmerLayout.setPadding(0, statusHeight, 0, 0)

        //把布局顶上去
        mBinding.topSpaceView.layoutParams.height = statusHeight + dip(54)
        //修改头部背景的高度
        mBinding.imgHeaderBg.layoutParams.height = screenWidth()

        layoutManager = LinearLayoutManager(requireContext())
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mBinding.recyclerView.layoutManager = layoutManager
        adapter = RoomRecommendListAdapter(requireContext(), NewRecommendItemView::class.java)
        // The item data is cast to RoomRecommend, so every list item must be one; the join is
        // logged in the callback passed last to loginRoom.
        adapter.setOnItemClickListener { itemView, position, any ->
            any as RoomRecommend
            LoginRoomHelper.loginRoom(this, any.roomId, any.roomInfo.seq, "main_page_list") {
                LoggerUtils.trackJoinRoom("main_tab_page", "homepage_list")
            }
        }
        // The header is inflated against the RecyclerView for layout params but not attached;
        // adding it as an adapter header at the top shifts every room position by headersCount.
        headerBinding = LayoutRoomListHeaderBinding.inflate(layoutInflater, mBinding.recyclerView, false)
        headerBinding.familyHeader.listener = object : FamilyHeaderView.FamilyClickListener {
            override fun onClickFamilyRoom(room: RoomRecommend) {
                LoginRoomHelper.loginRoom(this@RoomListFragment, room.roomId, room.roomInfo.seq, "main_my_family_room")
            }

            override fun onClickFamilySquare() {
                FamilySquareActivity.start(context)
            }

            override fun onClickFamily(family: FamilyInfo) {
                FamilyHomeActivity.start(context, family.id, "main_page_hot_family")
            }
        }
        roomFilterView = headerBinding.layoutFilter
        roomFilterView.apply {
            // The "game" key opens the mode and level dialog, "family" shows DontFilterRoomDialog,
            // and any other key opens the gender dialog.
            clickFilterListener = {
                if (it == "game") {
                    onClickMode()
                } else if (it == "family") {
                    DontFilterRoomDialog.show(childFragmentManager)
                } else {
                    onClickGender()
                }
            }
            clickRoomTypeListener = {
                this@RoomListFragment.changeSelectRoomType(it)
            }
        }

        adapter.addHeaderView(headerBinding.root)
        // The classic footer title may be absent; when it exists it is allowed two centered lines.
        val loadMoreTitle = mBinding.footer.findViewById<TextView>(R.id.srl_classics_title)
        if (loadMoreTitle != null) {
            loadMoreTitle.maxLines = 2
            loadMoreTitle.gravity = Gravity.CENTER_HORIZONTAL
        }
        emptyView = headerBinding.emptyView
        // The empty view fills the space below the filter bar, e.g. refresh layout 1600, filter
        // container top 400 and height 120 give 1600 − 400 − 120 = 1080.
        emptyView.getHeightCallback = {
            val parentHeight = mBinding.refreshLayout.height
            val bottom = headerBinding.layoutFilterContainer.top
            val left = parentHeight - bottom
            val realHeight = left - headerBinding.layoutFilterContainer.height
            realHeight
        }

        emptyView.setReloadListener {
            Tracker.onClick(it)
            refreshList()
        }
        // Hidden until the first result decides whether the list is empty.
        emptyView.changeVisible(false)

        mBinding.recyclerView.adapter = adapter

        mBinding.recyclerView.addPreLoadMore(mBinding.refreshLayout)
        mBinding.refreshLayout.setOnRefreshListener {
            refreshList()
        }
        mBinding.refreshLayout.setOnLoadMoreListener {
            fetchRoomRecommendList()
        }
        // observeForever is not tied to the view lifecycle, so onDestroyView must remove this
        // observer, or it would keep updating a destroyed binding.
        viewMode.roomRecommendListLiveData.observeForever(roomObserver)
        mBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Every state change records visible rooms, but only the idle state flushes the
                // collected ids to the view model.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_IDLE) {
                    handleCurrentVisibleItems(newState == RecyclerView.SCROLL_STATE_IDLE)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                // Position 0 is the header, so the refresh button appears once the first fully
                // visible item is at position 4 or later; check=true posts only on change.
                val show = firstCompletelyVisibleItemPosition >= 4
                changeShowRefresh(show, true)

                handleCurrentVisibleItems(false)

                val firstPosition = layoutManager.findFirstVisibleItemPosition()
                // The family header counts as showing only while this fragment is visible, resumed
                // and the header itself is on screen.
                headerBinding.familyHeader.changeIsShowing(!isHidden && firstPosition == 0 && isResumed)
                val isShowRoomFilter = mBinding.layoutFloatHeader.isVisible
                val headerTop = headerBinding.root.top
                val filterTop = headerBinding.layoutFilterContainer.top
                // -headerTop is how far the header has scrolled off; e.g. header top −300 and
                // filter top 250 means the filter has passed the top, so it floats. A view has
                // only one parent, so the filter is removed from one container before being added
                // to the other, and the childCount checks stop a double add.
                if ((firstPosition == 0 && -headerTop < filterTop) && isShowRoomFilter) {
                    mBinding.layoutFloatHeader.isVisible = false
                    mBinding.layoutRoomFilter.removeAllViews()
                    if (headerBinding.layoutFilterContainer.childCount == 0) {
                        headerBinding.layoutFilterContainer.addView(roomFilterView)
                    }
                } else if ((firstPosition >= 1 || -headerTop >= filterTop) && !isShowRoomFilter) {
                    // Resizing only when the height differs avoids new layout params on every
                    // scroll frame; the float header also covers the top space (status bar plus
                    // 54dp).
                    if (mBinding.layoutRoomFilter.layoutParams.height != roomFilterView.height) {
                        mBinding.layoutRoomFilter.layoutParams = mBinding.layoutRoomFilter.layoutParams.apply {
                            height = roomFilterView.height
                        }
                        mBinding.layoutFloatHeader.layoutParams = mBinding.layoutFloatHeader.layoutParams.apply {
                            height = roomFilterView.height + mBinding.topSpaceView.layoutParams.height
                        }
                    }
                    mBinding.layoutFloatHeader.isVisible = true
                    headerBinding.layoutFilterContainer.removeAllViews()
                    if (mBinding.layoutRoomFilter.childCount == 0) {
                         mBinding.layoutRoomFilter.addView(roomFilterView)
                    }
                }
            }
        })
        // First load; changeSelectRoomType("all") below reloads again only if the type the filter
        // returns differs from the view model's current type.
        refreshList()

        // These observers only update the filter labels; the list reload is started by the dialog
        // callbacks.
        viewMode.selectGenderType.observe(viewLifecycleOwner) {
            roomFilterView.onFilterChanged(gender = it)
        }
        viewMode.selectMode.observe(viewLifecycleOwner) {
            roomFilterView.onFilterChanged(mode = it)
        }

        changeSelectRoomType("all")

        mBinding.layoutCreate.setOnClickListener {
            Tracker.onClick(it)
            onClickCreateRoom(it)
        }
        mBinding.imgSearch.setOnClickListener {
            Tracker.onClick(it)
            SearchActivity.start(context)
        }

        viewMode.myFamilyRoom.observe(viewLifecycleOwner) {
            headerBinding.familyHeader.setFamilyRoom(it)
        }

        viewMode.hotFamilyList.observe(viewLifecycleOwner) {
            headerBinding.familyHeader.setHotFamilyList(it)
        }

        mBinding.topBanner
                .setUserInputEnabled(false)
                .addBannerLifecycleObserver(this)
                .setPageTransformer(FadeInOutTransformer())
                .setAdapter(CommonBannerAdapter())
                .setOnBannerListener(object : CommonBannerAdapter.CommonBannerListener() {
                    override fun OnBannerClick(data: CommonBanner, position: Int) {
                        try {
                            ActionUtils.doActionByJson(context, data.action)
                            LoggerUtils.clickBanner("homepage_banner", data.name)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                })

        // A null or empty banner list hides the banner entirely.
        viewMode.getBannerList()
        viewMode.bannerList.observe(viewLifecycleOwner) {
            mBinding.topBanner.setDatas(it)
            mBinding.topBanner.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

    }

    private fun onClickCreateRoom(view: View) {

        // The rationale always asks again, and RoomCreatePermissionCallback handles the result of
        // the microphone request.
        PermissionUtils.permission("MICROPHONE")
            .rationale { _, shouldRequest -> shouldRequest.again(true) }
            .callback(RoomCreatePermissionCallback(this, requireActivity(), childFragmentManager))
            .request()
    }

    /**
     * roomFilterView returns the type it actually selected, and that value is stored; the list
     * reloads and logging happens only when it changed.
     */
    private fun changeSelectRoomType(type: String) {
        val originalType = viewMode.selectRoomType
        viewMode.selectRoomType = roomFilterView.changeSelectRoomType(type)
        if (originalType != viewMode.selectRoomType) {
            refreshRoomRecommendList()
            // The log name differs from the stored type only for "game", which is logged as
            // "mlbb"; unknown types log as "all".
            val roomType = when (viewMode.selectRoomType) {
                "family" -> "family"
                "chat" -> "chat"
                "game" -> "mlbb"
                else -> "all"
            }
            LoggerUtils.clickMainRoomType(roomType)
            LoggerUtils.switchMainPageRoomType(roomType)
        }
    }


    /**
     * Acts only while the skeleton is visible, so only the first completed load reveals the
     * content after 300 ms; clearing the drawable frees the large skeleton image.
     */
    private fun checkSkeletonStatus() {
        if (mBinding.shimmerLayout.isVisible) {
            ThreadExecutor.runOnUIDelay({
                mBinding.layoutContent.isVisible = true
                mBinding.shimmerLayout.isGone = true
                mBinding.imgSkeleton.setImageDrawable(null)
            }, 300)
        }
    }


    fun onClickGender() {
        // The dialog gets the gender value's i field, or 0 when none is selected.
        val selectGenderType = viewMode.selectGenderType.value?.i ?: 0
        SelectFilterGenderDialog.show(childFragmentManager, selectGenderType) {
            viewMode.selectGenderType.value = it
            refreshRoomRecommendList()
            LoggerUtils.mainPageRoomGenderFilter(it)
        }
    }

    fun onClickMode() {
        val selectMode = viewMode.selectMode.value!!
        val selectLevels = viewMode.selectLevels
        val selectGenderType = viewMode.selectGenderType.value?.i ?: 0
        SelectModeAndLevelDialog.show(childFragmentManager, selectMode, selectLevels, true, selectGenderType) { mode, levels, genderType ->
            viewMode.selectGenderType.value = genderType
            viewMode.changeModeAndLevels(mode, levels)
            refreshRoomRecommendList()
            // Mode "any" is logged as "unlimit" and missing level ids as "0".
            LoggerUtils.mainPageRoomModeLevelFilter(if (mode == "any") "unlimit" else mode, viewMode.selectLevelIds ?: "0")
        }
    }


    private fun refreshList() {
        refreshFamilyHeader()
        refreshRoomRecommendList()
    }

    /**
     * Clearing the cursor that roomObserver stores from each page makes the fetch start over, and
     * resetNoMoreData re-enables load more after an earlier end of list.
     */
    private fun refreshRoomRecommendList() {
        refreshCount++
        viewMode.next = ""
        try {
            mBinding.recyclerView.scrollToPosition(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        fetchRoomRecommendList()
        mBinding.refreshLayout.resetNoMoreData()
    }

    private fun refreshFamilyHeader() {
        viewMode.fetchMyFamilyRoom()
    }

    private fun fetchRoomRecommendList() {
        viewMode.fetchRoomRecommendList()
    }

    /**
     * Runs after a delay, so it checks again that the fragment is visible, attached and has a laid
     * out first room; the flag is stored before the guide shows so it appears only once.
     */
    private val showGuideRunnable = Runnable {
        if (isHidden) {
            return@Runnable
        }
        val headerCount = adapter.headersCount
        // getChildAt takes a child index, so this finds the first room only while the list is at
        // the top.
        val childView = layoutManager.getChildAt(headerCount) ?: return@Runnable
        if (context == null) {
            return@Runnable
        }
        val bounds = (childView as? NewRecommendItemView)?.getContentBounds() ?: return@Runnable
        guideJoinRoomShowed = true
        DataStoreUtils.putBoolean("guide_join_room_showed", true)
        guideView = HomeRoomGuideView(requireContext())
        guideView?.run {
            setGuideBounds(bounds)
            onGuideBoundClick = RoomListGuideLoginAction(this@RoomListFragment)
            show()
        }
    }

    /**
     * Success adds a page, Completed ends the refresh and load-more animations, and Error changes
     * the UI only for network failures.
     */
    private val roomObserver = Observer<ApiResult<RoomRecommendList>> {
        if (it is ApiResult.Success) {
            val originalCount = adapter.listCount
            val data = it.data
            if (data != null && !data.list.isNullOrEmpty()) {
                // The second argument tells the adapter whether this page continues an earlier
                // one; load more is enabled again and the next cursor is kept for the following
                // fetch.
                adapter.addData(data.list, viewMode.isNextPage())
                emptyView.changeVisible(adapter.listCount <= 0)
                mBinding.refreshLayout.finishLoadMore()
                mBinding.refreshLayout.setEnableLoadMore(true)
                viewMode.next = data.next
                checkShowGuideView()
            } else {
                // An empty first page clears the adapter and shows the empty view, while an empty
                // later page keeps the rooms already shown.
                if (!viewMode.isNextPage()) {
                    adapter.addData(null, false)
                    emptyView.changeVisible(true)
                }
                // With no further page, the footer switches to its no-more state and the one-time
                // refresh tip may show.
                if (data != null && !data.hasNext) {
                    mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
                    checkShowNoMoreTips()
                }
            }
        } else if (it is ApiResult.Completed) {
            // finishRefresh(0) ends the refresh animation with no extra delay.
            checkSkeletonStatus()
            mBinding.refreshLayout.finishRefresh(0)
            mBinding.refreshLayout.finishLoadMore()
        } else if (it is ApiResult.Error) {
            // Host and connection failures show the empty view in its second mode only when
            // nothing has loaded; other errors leave the list as it is.
            if (it.exception is UnknownHostException || it.exception is ConnectException) {
                if (adapter.listCount == 0) {
                    emptyView.changeVisible(true, false)
                }
            }
        }

    }

    /**
     * If the join guide was already shown or the fragment is hidden, the only tip left is the
     * publishing tip, shown on the third reset when the top room is publishing and the list is
     * near the top; otherwise the join guide is scheduled.
     */
    private fun checkShowGuideView() {
        if (!::adapter.isInitialized || adapter.listCount <= 0) {
            return
        }
        if (guideJoinRoomShowed || isHidden) {
            if (refreshCount == 3) {
                val topRoom = adapter.getDatas().getOrNull(0)
                val isPublishing = topRoom?.roomInfo?.isPublishing() ?: false
                if (isPublishing) {
                    // The first room sits right after the headers, so its adapter position equals
                    // headersCount.
                    val position = adapter.headersCount
                    val headCount = adapter.headersCount
                    val layoutManager = mBinding.recyclerView.layoutManager as? LinearLayoutManager ?: return
                    if (layoutManager.findFirstVisibleItemPosition() <= headCount) {
                        roomListPublishShowed = true
                        DataStoreUtils.putBoolean("room_list_publish_tip_showed", true)
                        // Posting waits for the layout of the newly added rooms before looking up
                        // the first room's view.
                        mBinding.root.post {
                            val view = layoutManager.findViewByPosition(position)
                            if (view is NewRecommendItemView) {
                                view.showPublishTips()
                            }
                        }
                    }
                }
            }
            return
        }
        // Removing any pending run first keeps several quick pages from stacking guide runs.
        ThreadExecutor.removeTask(showGuideRunnable)
        ThreadExecutor.runOnUIDelay(showGuideRunnable, 500)
    }

    /**
     * Hides the guide and cancels a pending show, so a hidden fragment does not pop the guide
     * later.
     */
    internal fun hideGuideView() {
        guideView?.run {
            hide()
            guideView = null
        }
        ThreadExecutor.removeHandlerTask(showGuideRunnable)
    }

    /**
     * With no list yet, or when isRefresh is set, the list refreshes at once; at position 0 and
     * scrolled less than 100 it refreshes, otherwise a tap only scrolls smoothly back to the top.
     */
    override fun onScrolledTop(isRefresh:Boolean) {
        if (!::adapter.isInitialized || !::layoutManager.isInitialized || adapter.listCount <= 0) {
            mBinding.refreshLayout.autoRefresh()
            return
        }
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        if(isRefresh){
            mBinding.refreshLayout.autoRefresh()
            return
        }
        if (firstPosition == 0) {
            val distance = layoutManager.getScollYDistance()
            if (distance < 100) {
                mBinding.refreshLayout.autoRefresh()
                return
            }
        }
        mBinding.recyclerView.smoothScrollToPosition(0)
    }

    /**
     * check=false forces a post even when the value is unchanged, which onResume and
     * onHiddenChanged use to resync the tab.
     */
    private fun changeShowRefresh(refresh: Boolean, check: Boolean) {
        if (!check || showRefresh != refresh) {
            showRefresh = refresh
            EventBus.getDefault().post(MainTabShowRefreshEvent(0, showRefresh))
        }
    }

    /**
     * The tip shows once, and only while the refresh button is visible; the flag is stored false
     * so it does not return.
     */
    private fun checkShowNoMoreTips() {
        if (canShowNoMoreTips && showRefresh) {
            canShowNoMoreTips = false
            DataStoreUtils.putBoolean("can_show_refresh_room_tip",false)
            EventBus.getDefault().post(MainTabShowTipEvent(getString(R.string.no_more_room_refresh_desc), true))
        }
    }

    override fun onDestroyView() {
        viewMode.roomRecommendListLiveData.removeObserver(roomObserver)
        headerBinding.familyHeader.removeFamilyScroll()
        super.onDestroyView()
    }

    /**
     * Refreshes when the last pause or hide lasted at least 60 000 ms and the user is not an audit
     * user; e.g. paused at T and back at T + 75 000 refreshes. pauseTime is cleared either way.
     */
    private fun autoRefreshByTimeOut(): Boolean {
        if (pauseTime > 0 && System.currentTimeMillis() - pauseTime >= 60 * 1000 && !CurrentUserHelper.isAuditUser()) {
            mBinding.refreshLayout.autoRefresh()
            pauseTime = 0L
            return true
        }
        pauseTime = 0L
        return false
    }

    override fun onResume() {
        super.onResume()
        // A timed refresh scrolls the list back to the top through refreshList, so the refresh
        // button is forced off to match.
        if (!isHidden && autoRefreshByTimeOut()) {
            changeShowRefresh(false, false)
        } else if (!isHidden) {
            val layoutManager = mBinding.recyclerView.layoutManager as? LinearLayoutManager
            headerBinding.familyHeader.changeIsShowing(layoutManager?.findFirstVisibleItemPosition() == 0)
        }
    }

    override fun onPause() {
        super.onPause()
        // Recorded only while visible and unset, so a hide followed by a pause keeps the earlier
        // time.
        if (!isHidden && pauseTime == 0L) {
            pauseTime = System.currentTimeMillis()
        }
        headerBinding.familyHeader.changeIsShowing(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Hiding starts the absence timer unless a pause already started it.
            if (pauseTime == 0L) {
                pauseTime = System.currentTimeMillis()
            }
            hideGuideView()
            headerBinding.familyHeader.changeIsShowing(false)
        } else {
            autoRefreshByTimeOut()
            val layoutManager = mBinding.recyclerView.layoutManager as? LinearLayoutManager ?: return
            val firstPosition = layoutManager.findFirstVisibleItemPosition()
            headerBinding.familyHeader.changeIsShowing(firstPosition == 0 && isResumed)

            val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            // On becoming visible again the button state is forced, here with a threshold of
            // position 2.
            changeShowRefresh(firstCompletelyVisibleItemPosition >= 2, false)
        }
    }

    /**
     * Counts a room as displayed when its view is shown and more than half of its measured height
     * is on screen, then flushes the ids once scrolling stops.
     */
    private fun handleCurrentVisibleItems(isScrollStop: Boolean) {
        try {
            val layoutManager = mBinding.recyclerView.layoutManager
            if (layoutManager !is LinearLayoutManager) {
                return
            }
            if (adapter.listCount <= 0) {
                return
            }
            val headersCount = adapter.headersCount
            // Starting at headersCount skips the header; data index is position − headersCount.
            var firstPosition = Math.max(layoutManager.findFirstVisibleItemPosition(),headersCount)
            val lastPosition = layoutManager.findLastVisibleItemPosition()
            if (lastPosition <  firstPosition) {
                return
            }
            val rect = Rect()
            for (i in firstPosition..lastPosition) {
                var child = layoutManager.findViewByPosition(i)
                // With measured height 300, 150 visible pixels are skipped and 151 are counted.
                if (child == null || !child.isVisible || !child.isShown || !child.getGlobalVisibleRect(rect)
                        || rect.height() <= child.measuredHeight / 2) {
                    continue
                }
                val room = adapter.getDatas().getOrNull(i - headersCount)
                if (room != null) {
                    displayRoomIds.add(room.roomId)
                }
            }
            // The set is cleared after posting, so each room id is reported again only after a
            // later scroll.
            if (isScrollStop && displayRoomIds.isNotEmpty()) {
               viewMode.postDisplayRoomIds(displayRoomIds)
                displayRoomIds.clear()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Delivered on the main thread; the create button is enabled and shown together, so a hidden
     * button cannot be clicked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomCreateVisibleEvent(event: RoomCreateVisibleEvent) {
        mBinding.layoutCreate.isEnabled = event.isShow
        mBinding.layoutCreate.isVisible = event.isShow
    }

    override fun isRegisterEventBus() = true
}
