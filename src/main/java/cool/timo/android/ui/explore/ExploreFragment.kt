/*
 * Shows a paged list of team cards in one of two modes, chosen by the "mode" argument: a simple
 * mode with only the list, and a full mode that adds the current user's own card and a title row
 * as list headers and shows a shimmer skeleton until the first page finishes. In full mode,
 * fetchTeamCardInfo fills viewModel.teamCardData, and its first value starts refreshList.
 * refreshList resets the paging cursor, and loadMoreList then fetches the next page and either
 * replaces or appends the adapter data. A scroll listener collects the user ids of rows that are
 * more than half visible and posts them when scrolling goes idle. EventBus handlers keep the
 * header card and the invite states in step, and invite clicks are throttled by an interval taken
 * from the global configs.
 */
package cool.timo.android.ui.explore

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import cool.timo.android.R
import cool.timo.android.databinding.EmptyMomentBinding
import cool.timo.android.databinding.FragmentExploreBinding
import cool.timo.android.event.TeamCardInviteEvent
import cool.timo.android.event.TeamCardPublishStatusEvent
import cool.timo.android.helper.config.GlobalConfigsHelper
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.helper.room.AgoraHelper
import cool.timo.android.helper.room.CreateRoomHelper
import cool.timo.android.helper.room.LoginRoomHelper
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.addPreLoadMore
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.inner.utils.showSuccessToast
import cool.timo.android.inner.view.ConfirmDialog
import cool.timo.android.inner.view.OptionItem
import cool.timo.android.inner.view.OptionsDialog
import cool.timo.android.ui.explore.adapter.TeamCardAdapter
import cool.timo.android.ui.explore.dialog.EditTeamCardDialog
import cool.timo.android.ui.explore.view.TeamCardView
import cool.timo.android.ui.explore.viewmodel.ExploreViewModel
import cool.timo.android.ui.largerImage.LargerImageActivity
import cool.timo.android.ui.main.fragment.MainBaseFragment
import cool.timo.android.ui.user.activity.UserDetailActivity
import kotlin.LazyThreadSafetyMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * newInstance puts the mode into arguments, which onViewCreated reads, and it sets the title
 * listener directly as a field.
 */
class ExploreFragment : MainBaseFragment() {
    private val viewModel: ExploreViewModel by viewModels()

    private lateinit var binding: FragmentExploreBinding
    private lateinit var emptyViewBinding: EmptyMomentBinding

    /**
     * Set from arguments in onViewCreated. The lazy adapter copies it when the adapter is first
     * built, and that happens when the adapter is assigned, after this field is already set.
     */
    private var isSimpleMode = false
    /**
     * Only the first teamCardData value starts the list load. Later values, such as dialog edits
     * or publish events, only redraw the header.
     */
    private var isFirstLoad = true

    /**
     * Receives true once the first visible position is past every header row, so the host can show
     * its own title.
     */
    private var onChangeTitleVisibleListener: ((Boolean) -> Unit)? = null

    private var teamCardView: TeamCardView? = null
    private var titleView: View? = null
    /**
     * Subtracted from layout positions to get data indices in handleCurrentVisibleItems. It stays
     * 0 in simple mode and is set to 1 in full mode.
     */
    private var listHeaderCount = 0

    // 列表显示的 userID
    private val displayUserIds = HashSet<Long>()

    /**
     * Lazy, so it is built on first access from the main thread, after isSimpleMode has been read.
     * It is a fragment field, so it outlives view recreation.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        TeamCardAdapter().apply {
            isSimpleMode = this@ExploreFragment.isSimpleMode

            onActionListener = object : TeamCardAdapter.OnActionListener {
                override fun onClickUserInfo(data: TeamCardData) {
                    // Does nothing if the fragment has no context or the card has no userId. The
                    // source tag passed on depends on the mode.
                    this@ExploreFragment.context?.let { c ->
                        if (data.userId != null) {
                            UserDetailActivity.start(
                                c,
                                data.userId,
                                if (this@ExploreFragment.isSimpleMode) {
                                    "room_explore_window"
                                } else {
                                    "explore_page"
                                }
                            )
                        }
                    }
                }

                override fun onClickInvite(data: TeamCardData) {
                    // Throttle for invites. With cardInviteTimeInterval 5, the interval is 5000
                    // ms, and a click 3000 ms after the last accepted one shows a toast without
                    // resetting the timer. Because lastClickInviteTime starts at 0, the first
                    // click always passes.
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastClickInviteTime > clickInviteInterval) {
                        lastClickInviteTime = currentTime
                        inviteJoinRoom(data)
                    } else {
                        showErrorToast(R.string.operate_frequently_toast)
                    }
                }

                override fun onClickReport(data: TeamCardData) {
                    showReportDialog(data)
                }

                override fun onClickPicture(picture: TeamCardPicture) {
                    this@ExploreFragment.context?.let { c ->
                        LargerImageActivity.start(c, picture.url)
                    }
                }

                // A card without a roomId is passed on as room 0.
                override fun onClickRoom(data: TeamCardData) {
                    LoginRoomHelper.loginRoom(
                        this@ExploreFragment,
                        data.roomId ?: 0L,
                        data.seq,
                        "explore_page"
                    )
                }
            }
        }
    }

    /**
     * -1 means no page has been loaded yet. The next request asks for currentPage + 1, and the
     * value is then replaced by the page the server reports.
     */
    private var currentPage = -1
    /**
     * Cursor returned by the server and sent back with each later page. refreshList clears it.
     */
    private var firstUserId: String? = null

    /**
     * Milliseconds, derived from the config value in seconds. It stays 0 until configs arrive, and
     * then any click more than 0 ms after the last one passes.
     */
    private var clickInviteInterval = 0
    private var lastClickInviteTime = 0L

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentExploreBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        isSimpleMode = arguments?.getBoolean("mode") ?: false
        if (isSimpleMode) {
            // Simple mode never shows the skeleton. The list is visible at once, and the skeleton
            // image is dropped to free its drawable.
            binding.shimmerLayout.visibility = View.GONE
            binding.refreshLayout.visibility = View.VISIBLE

            binding.imgSkeleton.setImageDrawable(null)
        } else {
            // 适配刘海屏
            val statusBarHeight = getStatusBarHeight()
            binding.shimmerLayout.updatePadding(top = statusBarHeight)
            // Skeleton height is a fixed multiple of the screen width, so the image scales with
            // the device width.
            binding.imgSkeleton.layoutParams.height = (ScreenUtils.getScreenWidth() * 2.6746666f).toInt()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        binding.recyclerView.addPreLoadMore(binding.refreshLayout)

        if (!isSimpleMode) {
            initExploreCardView()
            // Headers are cleared before adding, because the adapter survives view recreation and
            // would otherwise collect duplicate headers.
            adapter.removeAllHeaderView()
            adapter.addHeaderView(teamCardView!!)
            titleView = View.inflate(requireContext(), R.layout.layout_explore_title, null)
            adapter.addHeaderView(titleView!!)
            listHeaderCount = 1

            // Lets the header card and title stay visible while the empty view is shown.
            adapter.headerWithEmptyEnable = true

            // Every value redraws the header card, but only the first one loads the list.
            viewModel.teamCardData.observe(viewLifecycleOwner) {
                teamCardView?.setExploreData(it)
                if (isFirstLoad) {
                    isFirstLoad = false
                    refreshList()
                }
            }
        }

        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Pull-to-refresh in full mode also refetches the user's own card before reloading the
            // list from page 0.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                if (!isSimpleMode) {
                    viewModel.fetchTeamCardInfo()
                }
                refreshList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadMoreList()
            }
        })

        // 扫描曝光item用户id，并决定是否显示标题
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Visible rows are collected in all three states, but ids are only uploaded once
                // scrolling becomes idle.
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE,
                    RecyclerView.SCROLL_STATE_DRAGGING,
                    RecyclerView.SCROLL_STATE_SETTLING -> handleCurrentVisibleItems(
                        newState == RecyclerView.SCROLL_STATE_IDLE
                    )
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Collects ids on each scroll step without uploading them.
                handleCurrentVisibleItems(false)
                // 监听 头部 是否显示
                if (onChangeTitleVisibleListener != null && recyclerView.layoutManager is LinearLayoutManager) {
                    val firstItemPosition =
                        (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    // With the card and title headers, headerLayoutCount is 2, so the listener
                    // gets true once the first visible position is 2 or more.
                    val headerCount = adapter.headerLayoutCount
                    onChangeTitleVisibleListener!!.invoke(firstItemPosition >= headerCount)
                }
            }
        })

        // Simple mode loads the list directly. Full mode waits for the card info observer to start
        // the first list load.
        if (isSimpleMode) {
            refreshList()
        } else {
            viewModel.fetchTeamCardInfo()
        }
        GlobalConfigsHelper.getInstance().fetchGlobalConfigs(false)
            .observe(viewLifecycleOwner) {
                // A missing config or interval gives 0, so clicks are effectively not throttled.
                clickInviteInterval = (it?.cardInviteTimeInterval ?: 0) * 1000
            }
    }

    /**
     * Adds user ids of visible data rows to displayUserIds. Because it is a set, repeated scroll
     * ticks add each id once. When upload is true, the set is posted and then cleared. Any
     * exception is printed and swallowed.
     */
    private fun handleCurrentVisibleItems(upload: Boolean) {
        try {
            val layoutManager = binding.recyclerView.layoutManager
            if (layoutManager is LinearLayoutManager && adapter.data.size > 0) {
                // Header positions are skipped. With first visible 0 and listHeaderCount 1, start
                // becomes 1, which maps to data index 0.
                val start = layoutManager.findFirstVisibleItemPosition()
                    .coerceAtLeast(listHeaderCount)
                val end = layoutManager.findLastVisibleItemPosition()
                if (end >= start) {
                    val visibleRect = Rect()
                    var index = start
                    while (index <= end) {
                        // findViewByPosition returns null for positions not laid out, and those
                        // are skipped.
                        layoutManager.findViewByPosition(index)?.let { view ->
                            // 可见范围超过一半就加入列表
                            if (view.isVisible && view.isShown
                                && view.getGlobalVisibleRect(visibleRect)
                                && visibleRect.height() > view.measuredHeight / 2
                            ) {
                                // getItemOrNull yields null for positions outside the data, such
                                // as a trailing row, so they add nothing.
                                val data = adapter.getItemOrNull(index - listHeaderCount)
                                data?.userId?.let { id ->
                                    displayUserIds.add(id)
                                }
                            }
                        }
                        index++
                    }
                }

                if (upload && displayUserIds.isNotEmpty()) {
                    viewModel.postDisplayUserIds(displayUserIds)
                    displayUserIds.clear()
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears the cursor and page so that loadMoreList requests page 0 and replaces the list.
     */
    private fun refreshList() {
        firstUserId = null
        currentPage = -1
        loadMoreList()
    }

    private fun loadMoreList() {
        // Captured before the request, so the callback checks the page it actually asked for even
        // if currentPage changes meanwhile.
        val requestPage = currentPage + 1
        sendHttpRequestOnCallBack(lifecycleScope,
            {
                // Simple mode sends "outRoom" and full mode sends "inRoom".
                fetchTeamCardList(
                    if (isSimpleMode) "outRoom" else "inRoom",
                    requestPage,
                    firstUserId
                )
            },
            true,
            null
        ) {
            setOnSucceed { response ->
                if (response?.list.isNullOrEmpty()) {
                    if (requestPage == 0) {
                        adapter.setList(null)
                    }
                    // Load-more is closed only when the server does not report hasNext as true.
                    if (response?.hasNext != true) {
                        binding.refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                } else {
                    // Page 0 replaces the data and later pages append it. Null entries are dropped
                    // in both cases.
                    if (requestPage == 0) {
                        adapter.setList(response!!.list?.filterNotNull())
                    } else {
                        adapter.addData(response!!.list!!.filterNotNull())
                    }
                    binding.refreshLayout.setEnableLoadMore(true)

                    // Paging advances from the server's reported page and cursor, not from
                    // requestPage.
                    firstUserId = response.firstUserId
                    currentPage = response.page
                }
            }
            setOnCompleted {
                // Both indicators are stopped, because either a refresh or a load-more may have
                // started this request.
                binding.refreshLayout.finishRefresh(0)
                binding.refreshLayout.finishLoadMore()
                // The skeleton is swapped for the list 300 ms later. After that the shimmer stays
                // gone, so this happens only after the first request.
                if (binding.shimmerLayout.isVisible) {
                    binding.root.postDelayed({
                        binding.shimmerLayout.visibility = View.GONE
                        binding.refreshLayout.visibility = View.VISIBLE

                        binding.imgSkeleton.setImageDrawable(null)
                    }, 300)
                }
                // The empty view is created once, after the first response, and reused for later
                // empty results.
                if (!adapter.hasEmptyView()) {
                    addEmptyView()
                }
            }
        }
    }

    /**
     * Sizes the empty view to fill the list below the headers. For example, a 1600 px list minus a
     * 500 px card and a 100 px title gives 1000 px. A result of 0 or less keeps wrap_content. The
     * listener removes itself, so it measures only once.
     */
    private fun addEmptyView() {
        emptyViewBinding = EmptyMomentBinding.inflate(layoutInflater)
        emptyViewBinding.root.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        emptyViewBinding.tvEmpty.setText(R.string.online_lounge_empty_desc)

        adapter.setEmptyView(emptyViewBinding.root)

        emptyViewBinding.root.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                emptyViewBinding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val height =
                    binding.recyclerView.height - (teamCardView?.height ?: 0) - (titleView?.height ?: 0)
                if (height > 0) {
                    emptyViewBinding.root.updateLayoutParams {
                        this.height = height
                    }
                }
            }
        })
    }

    /**
     * Create and edit both open the same dialog with the current card. Its confirm callback writes
     * back into teamCardData, and the observer then redraws the header.
     */
    private fun initExploreCardView() {
        teamCardView = TeamCardView(requireContext())

        val onConfirmExploreListener: ((data: TeamCardData?) -> Unit) = {
            viewModel.teamCardData.value = it
        }

        teamCardView!!.onActionListener = object : TeamCardView.OnActionListener {
            override fun onClickCreate() {
                EditTeamCardDialog.show(
                    childFragmentManager,
                    viewModel.teamCardData.value,
                    onConfirmExploreListener
                )
            }

            override fun onClickEdit() {
                EditTeamCardDialog.show(
                    childFragmentManager,
                    viewModel.teamCardData.value,
                    onConfirmExploreListener
                )
            }

            override fun onClickOpen() {
                viewModel.changeCardStatus("open")
            }

            override fun onClickChangeState() {
                val options = arrayListOf<OptionItem>()
                if (CurrentUserHelper.isMale()) {
                    options.add(OptionItem(getString(R.string.can_found_label), icon = R.drawable.icon_explore_open_male))
                    options.add(OptionItem(getString(R.string.not_disturbe_label), icon = R.drawable.icon_explore_close_male))
                } else {
                    options.add(OptionItem(getString(R.string.can_found_label), icon = R.drawable.icon_explore_open_female))
                    options.add(OptionItem(getString(R.string.not_disturbe_label), icon = R.drawable.icon_explore_close_female))
                }
                // Index 0 maps to "open" and any other index maps to "close", matching the order
                // of the two options added above. Only the icons differ by gender.
                OptionsDialog.show(childFragmentManager, null, options, null) { index, _ ->
                    viewModel.changeCardStatus(if (index == 0) "open" else "close")
                }
            }

            override fun onClickPolish() {
                // Polishing is requested only when the card is not currently published. A null
                // card also passes this check.
                if (viewModel.teamCardData.value?.isPublishStatus() != true) {
                    viewModel.polishCard()
                }
            }
        }
    }

    /**
     * The isRefresh flag is ignored: the list always jumps to the top and starts a refresh.
     */
    override fun onScrolledTop(isRefresh: Boolean) {
        binding.recyclerView.scrollToPosition(0)
        binding.refreshLayout.autoRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // Passes activity results on to child fragments such as the dialogs shown here. Any
            // exception they throw is ignored.
            childFragmentManager.fragments.forEach {
                it?.onActivityResult(requestCode, resultCode, data)
            }
        } catch (ignored: java.lang.Exception) {
        }
    }

    /**
     * A two-step menu: the single report option opens the reason list. The reason code sent is
     * index + 1, so 1 to 5, together with the matching key string. The else branch is not reached
     * with five options.
     */
    private fun showReportDialog(data: TeamCardData) {
        val options = arrayListOf(OptionItem(getString(R.string.report_button)))
        OptionsDialog.show(childFragmentManager, null, options, null) { _, _ ->
            val reportOptions = arrayListOf(
                OptionItem(getString(R.string.report_reason_ads_spam)),
                OptionItem(getString(R.string.report_reason_sexual_content)),
                OptionItem(getString(R.string.report_reason_violent_content)),
                OptionItem(getString(R.string.report_reason_hateful_speech)),
                OptionItem(getString(R.string.report_reason_other)),
            )
            OptionsDialog.show(childFragmentManager, null, reportOptions, null) { index, _ ->
                viewModel.reportCard(
                    index + 1, when (index) {
                        0 -> "report_reason_ads_spam"
                        1 -> "report_reason_sexual_content"
                        2 -> "report_reason_violent_content"
                        3 -> "report_reason_hateful_speech"
                        4 -> "report_reason_other"
                        else -> "report_reason_other"
                    }, data
                )
            }
        }
    }

    /**
     * Checks the invite quota first. If the user owns the current room, the room is shared
     * directly. Otherwise a confirmation leads to creating a room, then sharing it.
     */
    private fun inviteJoinRoom(data: TeamCardData) {
        val from = if (isSimpleMode) "room" else "page"
        LoggerUtils.exploreClickInviteTeam(data.userId, from)
        viewModel.checkInviteNum { canInvite ->
            if (canInvite) {
                val successCallback: (isSucceed: Boolean) -> Unit = { isSucceed ->
                    if (isSucceed) {
                        LoggerUtils.exploreInviteTeamSuccessful(data.userId, from)

                        showSuccessToast(R.string.invite_sent_toast)
                        // Mutates the card object held by the adapter and redraws the rows without
                        // reloading.
                        data.inviteState = "invite"
                        adapter.notifyStatus()

                        // Only simple mode broadcasts the change. onInviteStateChanged ignores
                        // events when in simple mode, so only a full-mode instance applies it.
                        if (isSimpleMode) {
                            EventBus.getDefault()
                                .post(
                                    TeamCardInviteEvent(
                                        TeamCardInviteChanged(
                                            data.cardId,
                                            data.inviteState
                                        )
                                    )
                                )
                        }
                    }
                }
                val roomData = AgoraHelper.getInstance().roomData
                if (roomData != null && AgoraHelper.getInstance().isRoomOwner) {
                    viewModel.shareRoom(
                        roomData, data,
                        successCallback
                    )
                } else {
                    // Chooses which confirmation text to show, depending on whether the user is
                    // already in a room.
                    val inRoom = AgoraHelper.getInstance().inRoom()

                    ConfirmDialog.show(
                        childFragmentManager,
                        getString(R.string.invite_team_up_button),
                        getString(
                            if (inRoom) R.string.quit_create_and_invite_desc else R.string.create_and_invite_desc
                        ), null, getString(R.string.confirm_button_text), null, null
                    ) { _ ->
                        if (activity != null) {
                            CreateRoomHelper.createVoiceRoom(
                                requireActivity(),
                                viewLifecycleOwner,
                                this
                            ) { _ ->
                                binding.root.postDelayed({
                                    val roomDataNow = AgoraHelper.getInstance().roomData
                                    if (roomDataNow != null && AgoraHelper.getInstance().isRoomOwner) {
                                        viewModel.shareRoom(roomDataNow, data, successCallback)
                                    }
                                }, 1000)
                            }
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPublishStatusChanged(event: TeamCardPublishStatusEvent) {
        val data = event.data
        // Applies only to the current user's own card. If no card is loaded yet, the event is
        // dropped.
        if (data.userId != null && data.userId == CurrentUserHelper.getCurrentUserId()) {
            viewModel.teamCardData.value?.let { exploreData ->
                exploreData.publishStartTime = data.startTime
                exploreData.publishEndTime = data.endTime
                exploreData.publishStatus = data.status
                // 刷新卡片（头部）
                viewModel.teamCardData.value = exploreData
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInviteStateChanged(event: TeamCardInviteEvent) {
        val data = event.data
        // Applies only in full mode, and only to the first card with a matching cardId.
        if (!isSimpleMode && data.teamCardId != null && data.inviteState.isNotNullOrEmpty()) {
            adapter.data.firstOrNull { it.cardId == data.teamCardId }?.let {
                it.inviteState = data.inviteState
                adapter.notifyStatus()
            }
        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    companion object {
        fun newInstance(
            isSimple: Boolean,
            onChangeTitleVisibleListener: ((Boolean) -> Unit)? = null
        ): ExploreFragment {
            return ExploreFragment()
                .apply {
                    arguments = Bundle().apply {
                        putBoolean("mode", isSimple)
                    }
                    this.onChangeTitleVisibleListener = onChangeTitleVisibleListener
                }
        }
    }
}
