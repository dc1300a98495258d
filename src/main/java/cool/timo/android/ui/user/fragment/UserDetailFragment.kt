/*
 * Shows one user's profile page: a header with albums, profile, skills and family sits above a
 * paged list of that user's moments, with a top bar and a bottom bar of follow, chat and unblock
 * actions. UserDetailViewModel's LiveData (user info, room info, moments, visitor count) feeds
 * observers that fill the header and the adapter, and EventBus events for follow, block, publish,
 * praise and removal change the cached user object or adapter rows in place. The first user-info
 * response controls start-up: the shimmer skeleton stays until a reply arrives, is then removed
 * after a delay, the block UI is applied and moments are fetched. Block flags gate a visitor's
 * view, so moments are neither shown nor fetched while either flag is set, while avatar upload,
 * background editing and posting are owner-only paths. EventBus is registered in onViewCreated and
 * unregistered in onDestroyView, so subscribers only run while the view bindings exist.
 */
package cool.timo.android.ui.user.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.gyf.immersionbar.ImmersionBar
import cool.timo.android.databinding.FragmentUserDetailBinding
import cool.timo.android.databinding.LayoutUserDetailHeaderBinding
import cool.timo.android.event.AccountRemovedEvent
import cool.timo.android.event.BlockedEvent
import cool.timo.android.event.FollowedEvent
import cool.timo.android.event.LoginEvent
import cool.timo.android.event.MomentPraiseChangedEvent
import cool.timo.android.event.MomentRemovedEvent
import cool.timo.android.event.PublishMomentEvent
import cool.timo.android.event.PublishSuccessEvent
import cool.timo.android.event.UnReadVisitorVisibleEvent
import cool.timo.android.event.UnblockedEvent
import cool.timo.android.event.UnfollowedEvent
import cool.timo.android.event.UserInfoUpdatedEvent
import cool.timo.android.event.VisitorCountEvent
import cool.timo.android.helper.BlockUserHelper
import cool.timo.android.helper.FollowActionHelper
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.helper.room.LoginRoomHelper
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.handleLoading
import cool.timo.android.inner.utils.SelectSinglePicImpl
import cool.timo.android.inner.utils.dip
import cool.timo.android.inner.utils.isFinishing
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.utils.screenWidth
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.inner.utils.showSuccessToast
import cool.timo.android.inner.utils.pickImage.PickImage
import cool.timo.android.inner.view.ConfirmDialog
import cool.timo.android.inner.view.OptionItem
import cool.timo.android.inner.view.OptionsDialog
import cool.timo.android.repository.model.body.MomentData
import cool.timo.android.ui.chat.ChatActivity
import cool.timo.android.ui.edit.EditBackgroundsActivity
import cool.timo.android.ui.family.FamilyHomeActivity
import cool.timo.android.ui.follow.FollowedActivity
import cool.timo.android.ui.follow.FollowersActivity
import cool.timo.android.ui.follow.VisitorActivity
import cool.timo.android.ui.main.fragment.MainBaseFragment
import cool.timo.android.ui.moment.NewMomentActivity
import cool.timo.android.ui.moment.adapter.MomentAdapter
import cool.timo.android.ui.moment.viewmodel.MomentViewModel
import cool.timo.android.ui.settings.SettingsActivity
import cool.timo.android.ui.user.EditSkillDialog
import cool.timo.android.ui.user.behavior.OnUserDetailClickListener
import cool.timo.android.ui.user.viewmodel.UserDetailViewModel
import cool.timo.android.ui.web.WebUtils
import cool.timo.android.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.ranges.coerceAtLeast

/**
 * @description 个人详情页面
 */
class UserDetailFragment : MainBaseFragment(), OnUserDetailClickListener {

    /**
     * Root layout binding, assigned in onCreateView; every click handler and subscriber reads it,
     * so none of them may run before the view exists.
     */
    private lateinit var binding: FragmentUserDetailBinding
    /**
     * Inflated in initInfoList and added as adapter header at position 0, so the adapter's item
     * count includes it: a count of 1 or less means no moments are loaded.
     */
    private lateinit var headerBinding: LayoutUserDetailHeaderBinding
    /**
     * Fragment-scoped state holder; its isOwner flag splits every owner and visitor path in this
     * class.
     */
    internal val viewMode: UserDetailViewModel by viewModels()
    internal val momentViewMode: MomentViewModel by viewModels()

    /**
     * Built on first access without locking, as it is only touched on the main thread; the tag
     * argument is chosen from isInMainLiveData at that moment and kept for the adapter's lifetime.
     */
    internal val momentAdapter: MomentAdapter by lazy(LazyThreadSafetyMode.NONE) {
        MomentAdapter(MomentItemClickListener(this),
            if (viewMode.isInMainLiveData.value == true) "main${Companion}" else "UserDetailFragment")
    }

    /**
     * Picker results are dropped once the fragment has no context; otherwise they open
     * NewMomentActivity tagged with the personal_info source.
     */
    private val pickImage: PickImage by lazy(LazyThreadSafetyMode.NONE) {
        PickImage(
            requireActivity(), true,
            { images, video ->
                if (context == null) return@PickImage
                // Images win over video when both are present; when the image list is empty and
                // video is null nothing is started.
                when {
                    !images.isNullOrEmpty() -> {
                        NewMomentActivity.start(requireContext(), images!!, null,
                            source = "personal_info")
                    }
                    video != null -> {
                        NewMomentActivity.start(requireContext(), null, video = video,
                            source = "personal_info")
                    }
                }
            }, PickImageLoadingListener(this)
        )
    }

    /**
     * True until removeShimmer's delayed block runs; while true, a Completed response removes the
     * skeleton instead of only refreshing the block UI.
     */
    private var firstLoad = true
    /**
     * Single-picture chooser whose chosen uri goes to uploadImageFile; its activity results reach
     * it through onActivityResult.
     */
    private val selectAvatar: SelectSinglePicImpl by lazy(LazyThreadSafetyMode.NONE) {
        SelectSinglePicImpl(requireActivity()) { uri ->
            uploadImageFile(uri)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // viewModel and clickListener feed the layout's binding expressions, and lifecycleOwner
        // lets the layout observe the view model's LiveData.
        binding = FragmentUserDetailBinding.inflate(layoutInflater, container, false)
        binding.viewModel = viewMode
        binding.clickListener = this
        binding.lifecycleOwner = this
        return binding.root
    }

    /**
     * The owner's page fetches moments only on the first successful user-info response; a
     * visitor's page asks on every response and lets checkFetchMoment decide.
     */
    private var isFirstLoadMoment = true
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration is paired with unregister in onDestroyView; the subscribers touch binding
        // and headerBinding, which only live between these two calls.
        EventBus.getDefault().register(this)
        initView()
        viewMode.browseOtherUser()
        viewMode.userMomentLiveData.observe(viewLifecycleOwner) {
            // For a visitor, updates are dropped unless both block flags are strictly false;
            // before user info loads, block is null, null != false is true, and the list stays
            // empty.
            if (!(viewMode.isOwner) &&
                (viewMode.userInfoLiveData.value?.block != false ||
                        viewMode.userInfoLiveData.value?.blocked != false)
            ) return@observe
            momentAdapter.setList(it)
            // One item means only the header is present, so the empty placeholder shows.
            headerBinding.layoutMomentEmpty.visibility =
                if (momentAdapter.itemCount <= 1) View.VISIBLE else View.GONE
        }

        viewMode.userInfoLiveData.observe(viewLifecycleOwner) {
            binding.tvTitleName.text = it?.userProfile?.nick
            headerBinding.albumsView.setUserInfo(it)
            // User info may change the block flags, so the in-room badge is re-evaluated here as
            // well as on room info changes.
            changeHeaderInRoomVisible(viewMode.userRoomInfo.value != null)
            if (it.family != null) {
                headerBinding.layoutFamily.visibility = View.VISIBLE
                headerBinding.familyBadge.setFamilyInfo(it.family, "personal_info")
                headerBinding.tvFamily.text = it.family?.familyName
            } else {
                headerBinding.layoutFamily.visibility = View.GONE
            }
        }
        viewMode.userRoomInfo.observe(viewLifecycleOwner) {
            changeHeaderInRoomVisible(it != null)
        }
        // refreshData skips fetching while a main-hosted page is hidden, so a main-hosted page
        // also fetches once here whether or not it is visible.
        if (viewMode.isMain()) {
            viewMode.fetchUserRoomInfo()
            viewMode.fetchUserInfo()
            viewMode.fetchVisitorCount()
        }
    }

    /**
     * Refetches when visible and passes the current hidden state to the adapter; onPause always
     * passes true.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
        momentAdapter.changeHidden(isHidden)
    }

    override fun onPause() {
        super.onPause()
        momentAdapter.changeHidden(true)
    }

    /**
     * Fetches unless the page is in main and hidden: a standalone page always refetches, and a
     * main page only while shown.
     */
    private fun refreshData() {
        if (!viewMode.isMain() || !isHidden) {
            viewMode.fetchUserRoomInfo()
            viewMode.fetchUserInfo()
            viewMode.fetchVisitorCount()
        }
    }

    /**
     * Showing or hiding the page inside the main container refetches through the same rule and
     * forwards the hidden flag to the adapter.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        refreshData()
        momentAdapter.changeHidden(hidden)
    }

    override fun onDestroyView() {
        // The adapter's video is released before super.onDestroyView, and the bus is unregistered
        // after it.
        momentAdapter.releaseVideo()
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun initView() {
        binding.imgBack.setOnClickListener {
            requireActivity().finish()
        }
        // A null background means the header is expanded and the top bar transparent; only then
        // does a tap open background editing, which returns early for visitors.
        binding.moreLayout.setOnClickListener {
            if (it.background == null) {
                onClickEditBackground(it)
            }
        }
        // spaceView takes the status bar height; the list's minHeight (status bar plus 45 dp) is
        // the smallest height the albums header can shrink to.
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        binding.spaceView.layoutParams = binding.spaceView.layoutParams.apply {
            height = statusBarHeight
        }
        binding.rvMoment.minHeight = statusBarHeight + dip(45)
        initInfoList()
        // Main driver of page state: each user-info response decides removal handling, follow
        // state, skeleton removal and moment fetching.
        viewMode.userInfoResponseLiveData.observe(viewLifecycleOwner) {
            if (it is ApiResult.Success) {
                // A removed account posts AccountRemovedEvent, closes the page and shows a toast;
                // an exception from posting is swallowed so the page still closes.
                if (it.data?.remove == true) {
                    try {
                        EventBus.getDefault().post(AccountRemovedEvent(viewMode.userId))
                    } catch (e: Exception) {
                    }
                    activity?.finish()
                    showErrorToast(R.string.account_has_delete_toast)
                    return@observe
                }
                // Fans are not adjusted here because the server reply already carries the current
                // count.
                updateFollowState(it.data?.follow == true, isUpdateFansNum = false)
                if (firstLoad && viewMode.isOwner && viewMode.isFirstFetchUserInfo) {
                    // 骨架屏仍在显示则移除，否则刷新屏蔽状态UI
                    if (binding.shimmerLayout.isVisible) {
                        removeShimmer()
                    } else {
                        updateBlockUI()
                    }
                }
                if (viewMode.isOwner) {
                    if (isFirstLoadMoment) {
                        checkFetchMoment()
                        isFirstLoadMoment = false
                    }
                } else {
                    checkFetchMoment()
                }
            } else if (it is ApiResult.Completed) {
                if (firstLoad) {
                    removeShimmer()
                } else {
                    updateBlockUI()
                }
            }
        }
        // Skeleton image height is a fixed multiple of the screen width.
        binding.imgSkeleton.layoutParams = binding.imgSkeleton.layoutParams.apply {
            height = (ScreenUtils.getScreenWidth() * 2.5453334F).toInt()
        }
        // Every visitor count update is turned into a flag event telling other screens whether
        // unread visitors exist.
        viewMode.visitorCountLiveData.observe(viewLifecycleOwner) {
            EventBus.getDefault().post(UnReadVisitorVisibleEvent(it.unreadCount > 0))
        }
        // The first argument is the current block state, so true unblocks; the returned LiveData
        // drives the loading UI through handleLoading.
        binding.tvUnblock.setOnClickListener {
            BlockUserHelper.onClickBlockBtn(true, viewMode.userId, "user_page")
                .observe(viewLifecycleOwner) {
                    handleLoading(it, this)
                }
        }
        binding.imgPostMoment.setOnClickListener {
            pickImage.pickImageByCustomize()
        }
        binding.moreIv.setImageResource(viewMode.getToolBarRightIconResId())
    }

    private fun initInfoList() {
        binding.rvMoment.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        headerBinding = LayoutUserDetailHeaderBinding.inflate(layoutInflater).apply {
            albumsView.setEditVisible(viewMode.isOwner)
            viewModel = viewMode
            clickListener = this@UserDetailFragment
            lifecycleOwner = this@UserDetailFragment
            // The albums container starts at half the screen width in height and the albums view
            // is a square of full screen width.
            layoutAlbums.layoutParams = layoutAlbums.layoutParams.apply {
                height = screenWidth() / 2
            }
            albumsView.layoutParams = albumsView.layoutParams.apply {
                height = screenWidth()
            }

            layoutFamily.setOnClickListener {
                FamilyHomeActivity.start(requireContext(), viewMode.userInfoLiveData.value?.family?.id, "personal_info")
            }
            // The skill title follows the skill view's own visibility changes.
            userSkillView.onVisibleChanged = {
                headerBinding.tvSkillTitle.visibility = if (it) View.VISIBLE else View.GONE
            }
        }
        momentAdapter.addHeaderView(headerBinding.root, 0)
        // The custom list resizes layoutAlbums as its transparent view, starting at middleHeight
        // without animation.
        binding.rvMoment.mLayoutManager = binding.rvMoment.layoutManager as LinearLayoutManager
        binding.rvMoment.transparentView = headerBinding.layoutAlbums
        binding.rvMoment.changeTransparentViewHeight(binding.rvMoment.middleHeight, false)
        // Once the header shrinks to minHeight or below the top bar gets the page background; when
        // it grows again the background is cleared, which also re-enables background editing.
        binding.rvMoment.onTransparentViewHeightChanged = { height ->
            if (height <= binding.rvMoment.minHeight) {
                binding.moreLayout.setBackgroundResource(R.color.commonPageBackground)
            } else {
                binding.moreLayout.background = null
            }
        }
        binding.rvMoment.adapter = momentAdapter
        // Loads more moments when scrolling stops at the end, and shows the title once the user
        // name has scrolled out of view.
        binding.rvMoment.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (viewMode.isLoadingMoment || viewMode.momentNotMore) return
                    // Example: header plus 10 moments gives itemCount 11 and maxItem 10, so a last
                    // visible position of 10 loads more; without a layout manager, NO_POSITION
                    // (-1) never reaches maxItem, which is at least 0.
                    val lastItem = (recyclerView.layoutManager as? LinearLayoutManager)
                        ?.findLastVisibleItemPosition() ?: RecyclerView.NO_POSITION
                    val maxItem = (momentAdapter.itemCount - 1).coerceAtLeast(0)
                    if (lastItem >= maxItem) {
                        checkFetchMoment(isLoadMore = true)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // -top is how far the header's parent has scrolled up, and intro is the bottom
                // edge of the name text; with the name ending at 120 px, a top of -130 shows the
                // title.
                val top = (headerBinding.root.parent as? LinearLayout)?.top ?: 0
                val intro = headerBinding.userProfileView.binding.userNameTv.let {
                    it.top + it.height
                }
                binding.tvTitleName.isVisible = -top >= intro
            }
        })
    }

    /**
     * Results are ignored while the page is hidden; the listed numeric codes go to the avatar
     * chooser, the picker's own codes go to pickImage, and any exception is only printed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?) {
        super.onActivityResult(requestCode, resultCode, result)
        try {
            if (isHidden) return
            when (requestCode) {
                69, 709, 710 -> {
                    selectAvatar.onActivityResult(requestCode, resultCode, result)
                }
                PickImage.PICK_IMAGE_GALLERY_REQUEST_CODE,
                PickImage.CAMERA_ACTION_PICK_REQUEST_CODE,
                PickImage.PICK_IMAGE_CUSTOM_GALLERY_REQUEST_CODE -> {
                    pickImage.onActivityResult(requestCode, resultCode, result)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs 500 ms later; firstLoad is cleared even when the page is finishing, otherwise the
     * skeleton is removed, content and top bar shown, the post button shown only to the owner, and
     * block state applied.
     */
    private fun removeShimmer() {
        binding.root.postDelayed({
            firstLoad = false
            if (!isFinishing()) {
                binding.content.removeView(binding.shimmerLayout)
                binding.layoutContent.isVisible = true
                binding.moreLayout.isVisible = true
                binding.imgPostMoment.isVisible = viewMode.isOwner
                updateBlockUI()
            }
        }, 500)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(loginEvent: LoginEvent) {
        // Logging in can change what the page shows, so the same fetch rule is reapplied.
        refreshData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowedEvent(event: FollowedEvent) {
        // Follow events for other users are ignored; for this user the follow button and the local
        // fan count are updated.
        if (event.targetUserId != viewMode.userId) return
        updateFollowState(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnfollowedEvent(event: UnfollowedEvent) {
        if (event.targetUserId != viewMode.userId) return
        updateFollowState(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBlockedEvent(event: BlockedEvent) {
        // Updates the cached flags first, since updateBlockUI reads them from the user object.
        if (event.targetUserId != viewMode.userId) return
        updateBlockState(true)
        updateBlockUI()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnblockedEvent(event: UnblockedEvent) {
        if (event.targetUserId != viewMode.userId) return
        updateBlockState(false)
        updateBlockUI()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVisitorCountEvent(event: VisitorCountEvent) {
        // Replacing the value triggers the visitor-count observer, which posts the unread flag
        // event.
        viewMode.visitorCountLiveData.value = event.data
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentPraiseChanged(event: MomentPraiseChangedEvent) {
        // Data indexes exclude the header, so the row position adds headerLayoutCount: data index
        // 2 with one header refreshes row 3, using a praise-only payload.
        val index = momentAdapter.data.indexOfFirst { it.momentId == event.id }
        if (index > -1) {
            momentAdapter.data[index].apply {
                this.praiseCount = event.praiseCount
                this.praiseState = event.isPraise
            }
            momentAdapter.notifyItemChanged(index + momentAdapter.headerLayoutCount,
                "payload_praise")
        }
    }

    override fun onClickSetting(view: View) {
        SettingsActivity.start(requireContext())
    }

    override fun onClickEditBackground(view: View?) {
        // Visitors cannot edit the background; this also guards the top-bar tap in initView.
        if (!viewMode.isOwner) return
        EditBackgroundsActivity.start(context)
    }

    override fun onClickEditSkill(view: View?) {
        // Only the first skill is edited; a null or empty skill list opens nothing.
        viewMode.userInfoLiveData.value?.userSkillInfos?.takeIf {
            it.isNotEmpty()
        }?.let {
            EditSkillDialog.start(childFragmentManager, it[0])
        }
    }

    override fun onClickFollowedPage(view: View) {
        FollowedActivity.start(requireContext())
    }

    override fun onClickFollowersPage(view: View) {
        FollowersActivity.start(requireContext())
    }

    override fun onClickVisitorPage(view: View) {
        VisitorActivity.start(requireContext())
    }

    override fun onClickChat(view: View) {
        ChatActivity.start(requireContext(), viewMode.userInfoLiveData.value?.userProfile,
            source = "user_public_page")
    }

    override fun onClickMore(view: View) {
        // Menu indexes map to report (0), block or unblock (1) and unfollow (2), and index 2
        // exists only when not blocked and following.
        val isBlocked = viewMode.userInfoLiveData.value?.block == true
        val blockText =
            getString(if (isBlocked) R.string.unblocked_button_text else R.string.blocked_accounts_title)
        val list: ArrayList<OptionItem> = ArrayList()
        list.add(OptionItem(getString(R.string.report_account_page_title)))
        list.add(OptionItem(blockText))
        if (!isBlocked && viewMode.userInfoLiveData.value?.follow == true)
            list.add(OptionItem(getString(R.string.unfollow_label)))
        OptionsDialog.show(childFragmentManager, null, list, null) { i, item ->
            when (i) {
                0 -> {
                    WebUtils.startReportUser(requireContext(), viewLifecycleOwner, viewMode.userId)
                }
                1 -> {
                    // Unblocking runs at once, while blocking first asks for confirmation and
                    // hands the action to BlockUserCallback.
                    if (isBlocked) {
                        BlockUserHelper.onClickBlockBtn(isBlocked, viewMode.userId, "user_page")
                            .observe(viewLifecycleOwner) {
                                handleLoading(it, this)
                            }
                    } else {
                        ConfirmDialog.show(childFragmentManager,
                            getString(R.string.block_popup_title),
                            null,
                            negativeText = getString(R.string.blocked_button_text),
                            onClickNegative = BlockUserCallback(isBlocked, this))
                    }
                }
                2 -> {
                    // The follow button is selected while following, so passing it here makes the
                    // follow action unfollow.
                    onClickFollow(binding.followStateTv)
                }
            }
        }
    }

    override fun onClickFollow(view: View) {
        // isSelected carries the current follow state set by updateFollowState, so the helper
        // receives whether this tap should unfollow or follow.
        FollowActionHelper.onClickFollowBtn(view.isSelected, viewMode.userId).observe(viewLifecycleOwner) {
            handleLoading(it, this)
        }
    }

    override fun onClickAvatar() {
        selectAvatar.choosePhoto()
    }

    override fun onClickRoom() {
        // Nothing happens without room info; otherwise the room id and its seq are passed to the
        // room login helper.
        viewMode.userRoomInfo.value?.let {
            LoginRoomHelper.loginRoom(this, it.roomId, it.roomInfo.seq, "personal_info")
        }
    }

    override fun onClickId() {
        try {
            // Copies the user's number as text; without a profile nothing is copied and no toast
            // shows.
            viewMode.userInfoLiveData.value?.userProfile?.no?.let {
                ClipboardUtils.copyText(it.toString())
                showSuccessToast(R.string.copy_success_toast)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing before user info is loaded; when following, the follow button hides and the
     * greeting image shows, and when not, the reverse.
     */
    private fun updateFollowState(isFollowed: Boolean, isUpdateFansNum: Boolean = true) {
        viewMode.userInfoLiveData.value?.let {
            binding.apply {
                followStateTv.isSelected = isFollowed
                followStateTv.text =
                    getString(if (isFollowed) R.string.following_button else R.string.follow_button)
                if (isFollowed) {
                    followStateTv.isGone = true
                    imgHi.isVisible = true
                } else {
                    followStateTv.isVisible = true
                    imgHi.isGone = true
                }
            }

            it.follow = isFollowed
            if (isUpdateFansNum) {
                // Fans are adjusted locally and never go below zero, e.g. 0 with an unfollow stays
                // 0. Reassigning the header's binding variable makes the profile view re-read the
                // mutated user object, which its LiveData does not announce.
                it.fansNum = (it.fansNum + if (isFollowed) 1 else -1).coerceAtLeast(0)
                headerBinding.viewModel = viewMode
            }
        }
    }

    /**
     * Blocking also clears the follow flag and hides the follow state through
     * updateFollowState(false); unblocking only clears the block flag.
     */
    private fun updateBlockState(isBlocked: Boolean) {
        viewMode.userInfoLiveData.value?.let {
            it.block = isBlocked
            if (isBlocked) {
                it.follow = false
                updateFollowState(false)
            }
        }
    }

    /**
     * The owner never sees the bottom bar; a visitor sees one of three layouts: block set, which
     * offers an unblock button; blocked set, which offers none; or neither.
     */
    private fun updateBlockUI() {
        if (viewMode.isOwner) {
            binding.bottomLayout.isGone = true
            changeHeaderInRoomVisible(viewMode.userRoomInfo.value != null)
        } else {
            viewMode.userInfoLiveData.value?.let {
                if (it.block == true) {
                    binding.bottomLayout.isVisible = true
                    binding.actionLayout.isGone = true
                    binding.tvUnblock.isVisible = true
                    headerBinding.layoutBlock.isVisible = true
                    headerBinding.tvBlock.text = getString(R.string.block_homepage_desc)
                    headerBinding.userSkillView.isGone = true
                    headerBinding.layoutFamily.isGone = true
                    headerBinding.tvMomentTitle.isGone = true
                    headerBinding.layoutMomentEmpty.isGone = true
                    // A visitor's moments are cleared from the adapter, and the moment observer
                    // keeps them out while a flag stays set.
                    momentAdapter.setList(null)
                } else if (it.blocked == true) {
                    binding.bottomLayout.isVisible = true
                    binding.actionLayout.isGone = true
                    binding.tvUnblock.isGone = true
                    headerBinding.layoutBlock.isVisible = true
                    headerBinding.tvBlock.text = getString(R.string.blocked_homepage_desc)
                    headerBinding.userSkillView.isGone = true
                    headerBinding.layoutFamily.isGone = true
                    headerBinding.tvMomentTitle.isGone = true
                    headerBinding.layoutMomentEmpty.isGone = true
                    momentAdapter.setList(null)
                } else {
                    binding.bottomLayout.isVisible = true
                    binding.actionLayout.isVisible = true
                    binding.tvUnblock.isGone = true
                    headerBinding.layoutBlock.isGone = true
                    headerBinding.userSkillView.isVisible = true
                    // Family is only re-shown here; hiding it when absent is left to the user-info
                    // observer.
                    if (viewMode.userInfoLiveData.value?.family != null) {
                        headerBinding.layoutFamily.isVisible = true
                    }
                    headerBinding.tvMomentTitle.isVisible = true
                    // Cached moments are restored first, then checkFetchMoment fetches only if the
                    // list still holds just the header.
                    viewMode.userMomentLiveData.value?.let {
                        momentAdapter.setList(it)
                    }
                    headerBinding.layoutMomentEmpty.isVisible = momentAdapter.itemCount <= 1
                    checkFetchMoment()
                }
                changeHeaderInRoomVisible(viewMode.userRoomInfo.value != null)
            }
        }
    }

    /**
     * The owner always fetches; a visitor fetches only when both flags are strictly false and
     * either more items are requested or only the header is present, so a count of 1 fetches and 6
     * without load-more does not.
     */
    private fun checkFetchMoment(isLoadMore: Boolean = false) {
        if (viewMode.isOwner) {
            viewMode.fetchMomentList()
        } else if (viewMode.userInfoLiveData.value?.block == false &&
            viewMode.userInfoLiveData.value?.blocked == false && (isLoadMore || momentAdapter.itemCount <= 1)
        ) {
            viewMode.fetchMomentList()
        }
    }

    /**
     * The menu has one entry, so any pick opens the confirmation, and DeleteMomentCallback acts on
     * the confirm button.
     */
    internal fun showDeleteMomentDialog(data: MomentData) {
        val list: ArrayList<OptionItem> = ArrayList()
        list.add(OptionItem(getString(R.string.delete_button), "#FE6666"))
        OptionsDialog.show(childFragmentManager, null, list, null) { i, item ->
            ConfirmDialog.show(childFragmentManager,
                getString(R.string.confirm_delete_moment_desc),
                null,
                negativeText = getString(R.string.confirm_button_text),
                onClickNegative = DeleteMomentCallback(this, data))
        }
    }

    /**
     * Two steps: a single report entry, then a five-reason menu whose chosen index is handled by
     * ReportMomentCallback.
     */
    internal fun showReportMomentDialog(data: MomentData) {
        val list1: ArrayList<OptionItem> = ArrayList()
        list1.add(OptionItem(getString(R.string.report_button)))
        OptionsDialog.show(childFragmentManager, null, list1, null) { i, item ->
            val list: ArrayList<OptionItem> = ArrayList()
            list.add(OptionItem(getString(R.string.report_reason_ads_spam)))
            list.add(OptionItem(getString(R.string.report_reason_sexual_content)))
            list.add(OptionItem(getString(R.string.report_reason_violent_content)))
            list.add(OptionItem(getString(R.string.report_reason_hateful_speech)))
            list.add(OptionItem(getString(R.string.report_reason_other)))
            OptionsDialog.show(childFragmentManager,
                null,
                list,
                null,
                ReportMomentCallback(this, data))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPublishSuccessEvent(event: PublishSuccessEvent) {
        // Only the owner's page adds the new moment, and only when its author is the current user.
        if (viewMode.isOwner && event.momentData?.authorId == CurrentUserHelper.getCurrentUserId()) {
            viewMode.addPublishMoment(event.momentData)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPublishMomentEvent(event: PublishMomentEvent) {
        // A moment being published returns the owner's page to the top.
        if (viewMode.isOwner) onScrolledTop(false)
    }

    /**
     * Restores the header to middleHeight with a transparent, unclickable top bar, jumps to the
     * first row and asks the adapter to play video after the next layout pass.
     */
    override fun onScrolledTop(isRefresh: Boolean) {
        try {
            binding.moreLayout.background = null
            binding.moreLayout.isClickable = false
            binding.rvMoment.changeTransparentViewHeight(binding.rvMoment.middleHeight, false)
            binding.rvMoment.scrollToPosition(0)
            binding.rvMoment.post {
                momentAdapter.notifyPlayVideo()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoUpdated(event: UserInfoUpdatedEvent) {
        // Profile edits are applied to the view model only on the owner's page.
        if (viewMode.isOwner) viewMode.changeUserInfo(event.user.userInfo)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentRemoved(event: MomentRemovedEvent) {
        // removeAt takes the data index, not the row position; afterwards the empty placeholder is
        // shown when only the header is left.
        val index = momentAdapter.data.indexOfFirst { it.momentId == event.id }
        if (index >= 0) {
            momentAdapter.removeAt(index)
            headerBinding.layoutMomentEmpty.isVisible = momentAdapter.itemCount <= 1
        }
    }

    /**
     * Two-step avatar change: the file upload returns a URL, which uploadImage then saves; loading
     * hides on failure, error or an empty URL.
     */
    private fun uploadImageFile(uri: Uri) {
        showLoading()
        viewMode.uploadImageFile(uri, requireActivity().contentResolver).observe(viewLifecycleOwner) {
            if (it is ApiResult.Success) {
                // Logs the upload result, with an empty string when no URL came back.
                LoggerUtils.profilePhoto(true, false, it.data?.url ?: "")
                if (it.data?.url.isNotNullOrEmpty()) {
                    uploadImage(it.data!!.url!!)
                } else {
                    hideLoading()
                }
            } else if (it is ApiResult.Failed) {
                hideLoading()
            } else if (it is ApiResult.Error) {
                hideLoading()
            }
        }
    }

    private fun uploadImage(url: String) {
        // Success shows a toast and sets the avatar URL on the view model, and Completed ends the
        // loading state begun in uploadImageFile.
        viewMode.uploadImage(url).observe(viewLifecycleOwner) {
            if (it is ApiResult.Success) {
                showSuccessToast(R.string.upload_picture_success)
                viewMode.uploadUserAvatar(url)
            } else if (it is ApiResult.Completed) {
                hideLoading()
            }
        }
    }

    /**
     * The owner sees the in-room badge whenever room info exists; a visitor sees it only when
     * neither block flag is true, and null flags count as not set.
     */
    private fun changeHeaderInRoomVisible(visible: Boolean) {
        headerBinding.userProfileView.changeInRoomVisible(
            if (viewMode.isOwner) visible else (visible && viewMode.userInfoLiveData.value?.blocked != true
                    && viewMode.userInfoLiveData.value?.block != true)
        )
    }

    companion object {
        const val PARAM_USER_ID = "param_user_id"
        const val PARAM_IN_MAIN = "param_in_main"
        /**
         * Logs a private page view when the id is the current user's and a public page view with
         * its source otherwise, then stores the id and main flag in the arguments.
         */
        fun newInstance(
            userId: Long = CurrentUserHelper.getCurrentUserId(),
            isInMain: Boolean = false,
            source: String? = null,
        ): UserDetailFragment {
            if (userId == CurrentUserHelper.getCurrentUserId()) {
                LoggerUtils.userPrivatePageShow()
            } else {
                LoggerUtils.userPublicPageShow(userId, source)
            }
            return UserDetailFragment().apply {
                arguments = Bundle().apply {
                    this.putLong(PARAM_USER_ID, userId)
                    this.putBoolean(PARAM_IN_MAIN, isInMain)
                }
            }
        }
    }


}
