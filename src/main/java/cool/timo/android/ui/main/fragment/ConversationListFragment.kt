/*
 * Shows the chat list screen: instant-messaging conversations plus two custom notification rows, a
 * header with followed voice rooms and banners, and a multi-select edit mode. Setup happens in
 * onViewCreated, which builds the adapter, wires the header and row callbacks, and starts the
 * conversation presenter through initView. Room and online status are fetched again whenever the
 * adapter's row count grows and whenever the fragment becomes visible, and the results are written
 * into the rows before a full redraw. Event bus handlers keep the custom rows, removed accounts
 * and logout in sync. Edit mode is driven by the activity's shared view model, and the local
 * selection list is cleared on every mode change.
 */
package cool.timo.android.ui.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.Timo.android.ui.utils.MoshiUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.timo.action.ActionUtils
import cool.timo.android.R
import cool.timo.android.databinding.FragmentConversationListBinding
import cool.timo.android.event.AccountRemovedEvent
import cool.timo.android.event.LogoutEvent
import cool.timo.android.event.UnReadFamilyNotificationEvent
import cool.timo.android.event.UnReadMomentNotificationEvent
import cool.timo.android.helper.config.GlobalConfigsHelper
import cool.timo.android.helper.im.TencentIMHelper
import cool.timo.android.helper.room.LoginRoomHelper
import cool.timo.android.helper.user.AvatarBorderHelper
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.interfaces.ICallback
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.network.sendHttpRequestSingle
import cool.timo.android.inner.utils.DataStoreUtils
import cool.timo.android.inner.utils.NotificationUtil
import cool.timo.android.inner.utils.ThreadExecutor
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.inner.utils.showSuccessToast
import cool.timo.android.inner.view.OptionItem
import cool.timo.android.inner.view.OptionsDialog
import cool.timo.android.repository.db.DBConversation
import cool.timo.android.repository.model.SimpleRoom
import cool.timo.android.ui.chat.ChatActivity
import cool.timo.android.ui.chat.adapter.ChatListAdapter
import cool.timo.android.ui.chat.bean.ConversationInfo
import cool.timo.android.ui.chat.interfaces.LoadConversationListener
import cool.timo.android.ui.chat.viewmodel.ConversationPresenter
import cool.timo.android.ui.family.FamilyHomeActivity
import cool.timo.android.ui.family.FamilyNotificationActivity
import cool.timo.android.ui.main.MainActivity
import cool.timo.android.ui.main.view.FollowedRoomHeader
import cool.timo.android.ui.main.viewmodel.MainViewModel
import cool.timo.android.ui.main.viewmodel.MessageListViewModel
import cool.timo.android.ui.moment.MomentNotificationActivity
import cool.timo.android.ui.user.activity.UserDetailActivity
import kotlin.LazyThreadSafetyMode
import kotlin.math.max
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConversationListFragment : MainBaseFragment() {

    /**
     * Scoped to this fragment; it supplies unread counts, banners and followed rooms.
     */
    private val viewModel by viewModels<MessageListViewModel>()
    /**
     * Shared with the host activity, which owns the edit-mode flag and the delete and
     * selection-size hooks set up in onViewCreated.
     */
    private val mainViewModel by activityViewModels<MainViewModel>()

    lateinit var binding: FragmentConversationListBinding
    /**
     * Created in onViewCreated and added to the adapter as a header, so adapter positions are
     * offset by the header count.
     */
    private var headerView: cool.timo.android.ui.main.view.FollowedRoomHeader? = null
    var mChatListAdapter: ChatListAdapter? = null
    /**
     * Largest row count seen so far; the data observer refetches room state only when the list
     * grows past it.
     */
    private var mConversationListSize = 0
    /**
     * Created in initView; a null value makes the pin action and the load-more call do nothing.
     */
    var mConversationPresenter: ConversationPresenter? = null

    /**
     * Filled from the global configs observer; until then isOfficeAccount answers false for every
     * user.
     */
    private var mOfficialIds: List<Long>? = null
    /**
     * Cleared only inside checkSkeletonStatus's delayed block, so the notification check in
     * onLoadCompleted runs for each load until the skeleton has been hidden.
     */
    private var firstLoad = true
    /**
     * Lets the first onResume refresh data even if the fragment starts hidden.
     */
    private var isFirstAdd = true
    /**
     * Rows picked in edit mode. Membership uses ConversationInfo equality, so removing rows from
     * the adapter depends on the same objects being kept.
     */
    private val selectedConversationList = ArrayList<ConversationInfo>()
    /**
     * Fires when a user's avatar border changes. It sets boxId on the first row whose targetId
     * equals the user id as text, redraws, and stops the loop through the labelled return.
     */
    private val avatarListener: (Long, String?) -> Unit = avatar@{
                userId, boxId ->
            val id = userId.toString()
            mChatListAdapter?.datas?.forEach {
                if (id == it.targetId) {
                    it.boxId = boxId
                    mChatListAdapter?.notifyDataSetChanged()
                    return@avatar
                }
            }
        }
    /**
     * Created without synchronization on first use. fetchUserRoomState compares rows against this
     * instance to leave it out of the user query.
     */
    internal val notificationConversation by lazy(LazyThreadSafetyMode.NONE) { NotificationConversationProvider() }
    internal val familyConversation by lazy(LazyThreadSafetyMode.NONE) { FamilyConversationProvider() }

    override fun isRegisterEventBus(): Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentConversationListBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps the status bar spacer at least 1 pixel tall even when the reported height is 0.
        binding.stateBarSpaceView.layoutParams.height = max(1, statusBarHeight)
        mChatListAdapter = ChatListAdapter(view.context)
        binding.rlChatUserList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding.rlChatUserList.adapter = mChatListAdapter
        // With no item animator, the frequent notifyDataSetChanged calls redraw rows without
        // change animations.
        binding.rlChatUserList.itemAnimator = null

        // Must run after the adapter exists, because the presenter created in initView is handed
        // this adapter.
        initView()
        // The configs are observed with the activity as owner, so updates keep arriving for as
        // long as the activity lives.
        activity?.let { activity ->
            GlobalConfigsHelper.getInstance().fetchGlobalConfigs(true).observe(activity) {
                it?.let {
                    mOfficialIds = it.officialIds
                }
            }
        }
        headerView = cool.timo.android.ui.main.view.FollowedRoomHeader(requireContext()).apply {
            inviteListener = {
                onClickInvite()
            }
            // Joins a room only when it has an id. The activity's joinVoiceRoom is called only
            // when login reports true and the fragment still has a context.
            onStartVoiceRoom = { item ->
                item.roomId?.let { roomId ->
                    LoginRoomHelper.loginRoom(
                        this@ConversationListFragment,
                        roomId,
                        item.seq,
                        "chat_list_top",
                    ) { success ->
                        if (success == true && this@ConversationListFragment.context != null) {
                            (requireActivity() as MainActivity).joinVoiceRoom()
                        }
                    }
                }
            }
            // The banner's action string is passed to ActionUtils as JSON; any exception it throws
            // is printed and ignored.
            onBannerClickListener = { bannerEntity ->
                bannerEntity.action?.let { link ->
                    try {
                        ActionUtils.doActionByJson(context, link)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        headerView?.let {
            mChatListAdapter?.addHeaderView(it)
        }
        // Row callbacks. Positions given here exclude the header, so they must be shifted by
        // headersCount before notifying the adapter.
        mChatListAdapter?.mListener =
            object : ChatListAdapter.OnItemClickListener {
                override fun onUserAvatarClicked(
                    conversationInfo: ConversationInfo,
                    position: Int,
                ) {
                    // Group rows open the family page with the raw targetId. Private rows open the
                    // user page with targetId parsed as a Long, which is null when it is not
                    // numeric.
                    conversationInfo ?: return
                    if (conversationInfo.isGroup) {
                        FamilyHomeActivity.start(requireContext(), conversationInfo.targetId, "chat_list")
                    } else {
                        UserDetailActivity.start(requireContext(), conversationInfo.targetId?.toLongOrNull(), "chat_list")
                    }
                }

                // Rows without a targetId are ignored. Otherwise a DBConversation is built from
                // the row's title, icon, group flag and owner to open the chat.
                override fun onItemClicked(conversationInfo: ConversationInfo, position: Int) {
                    conversationInfo ?: return
                    conversationInfo.targetId ?: return
                    val info =
                        DBConversation().apply {
                            targetId = conversationInfo.targetId
                            conversationName = conversationInfo.title
                            conversationAvatarURL = conversationInfo.iconPath
                            isGroup = conversationInfo.isGroup
                            ownerId = conversationInfo.groupOwnerId
                        }
                    ChatActivity.start(
                        requireActivity(),
                        info,
                        "chat_list"
                    )
                }

                // The menu always offers pin or unpin, chosen from isTop. Only rows of viewType 0
                // also get mute or unmute (groups) or delete (private chats).
                override fun onItemLongClicked(
                    conversationInfo: ConversationInfo,
                    position: Int,
                    viewType: Int,
                ) {
                    conversationInfo ?: return
                    val menu = ArrayList<OptionItem>()
                    if (conversationInfo.isTop) {
                        menu.add(
                            OptionItem(
                                getString(R.string.unpin_label),
                                icon = R.drawable.icon_cancel_pin_conversation,
                                type = PIN_CONVERSATION_TYPE
                            )
                        )
                    } else {
                        menu.add(
                            OptionItem(
                                getString(R.string.pin_label),
                                icon = R.drawable.icon_pin_conversation,
                                type = PIN_CONVERSATION_TYPE
                            )
                        )
                    }
                    if (viewType == 0) {
                        if (conversationInfo.isGroup) {
                            if (conversationInfo.isShowDisturbIcon) {
                                menu.add(
                                    OptionItem(
                                        getString(R.string.unmute_msg_label),
                                        icon = R.drawable.icon_conversation_unmute,
                                        type = MUTE_CONVERSATION_TYPE
                                    )
                                )
                            } else {
                                menu.add(
                                    OptionItem(
                                        getString(R.string.mute_msg_label),
                                        icon = R.drawable.icon_conversation_mute,
                                        type = MUTE_CONVERSATION_TYPE
                                    )
                                )
                            }
                        } else {
                            menu.add(
                                OptionItem(
                                    getString(R.string.delete_button),
                                    icon = R.drawable.icon_conversation_delete,
                                    type = DELETE_CONVERSATION_TYPE
                                )
                            )
                        }
                    }

                    // The selected option's type decides the action, using the companion
                    // constants.
                    OptionsDialog.show(
                        childFragmentManager, null, menu, null
                    ) { _, option: OptionItem ->
                        when (option.type) {
                            // Passes the row's current disturb flag to the helper, which does the
                            // actual toggle.
                            MUTE_CONVERSATION_TYPE -> {
                                TencentIMHelper.getInstance().setReceiveMessageState(
                                    conversationInfo.targetId, conversationInfo.isGroup,
                                    conversationInfo.isShowDisturbIcon, null
                                )
                            }
                            // Requests the opposite of the current pin state, so a pinned row
                            // becomes unpinned.
                            PIN_CONVERSATION_TYPE -> {
                                mConversationPresenter?.let {
                                    it.setConversationTop(
                                        conversationInfo,
                                        !conversationInfo.isTop
                                    )
                                }
                            }
                            // Deletes the conversation in the IM helper, then removes the same
                            // object from the adapter's list and redraws everything.
                            DELETE_CONVERSATION_TYPE -> {
                                TencentIMHelper.getInstance().deleteConversation(conversationInfo.targetId, conversationInfo.isGroup)
                                mChatListAdapter?.datas?.remove(conversationInfo)
                                mChatListAdapter?.notifyDataSetChanged()
                                showSuccessToast(R.string.chat_deleted_toast)
                            }
                        }
                    }
                }

                // Returns false when official ids are not loaded yet or the list is empty.
                override fun isOfficeAccount(userId: Long?): Boolean {
                    return mOfficialIds?.let {
                        if (it.isNullOrEmpty()) false else it.contains(userId)
                    } ?: false
                }

                override fun onMomentNotificationClick() {
                    if (context != null) {
                        MomentNotificationActivity.start(requireContext())
                    }
                }

                override fun onFamilyNotificationClick() {
                    if (context != null) {
                        FamilyNotificationActivity.start(requireContext())
                    }
                }

                // Toggles membership: remove returns false when the row was not selected, so it is
                // added instead. Example: selecting A then B gives 2, and tapping A again gives 1.
                // The payload 1 asks for a partial rebind of only that row.
                override fun onMessageSelectedChange(
                    conversationInfo: ConversationInfo,
                    position: Int,
                ) {
                    try {
                        if (!selectedConversationList.remove(conversationInfo)) {
                            selectedConversationList.add(conversationInfo)
                        }
                        // With one header, list position 3 is adapter position 4.
                        mChatListAdapter?.notifyItemChanged(position + (mChatListAdapter?.headersCount ?: 0), 1)
                        binding.tvMessageTitle.text =
                            getString(R.string.chat_selected_label, selectedConversationList.size.toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun isSelected(conversationInfo: ConversationInfo): Boolean {
                    return selectedConversationList.contains(conversationInfo)
                }

                override fun isEditMode(): Boolean {
                    return mChatListAdapter?.editMode ?: false
                }
            }

        // Only onChanged is overridden, so only notifyDataSetChanged calls trigger this, not range
        // or item notifications.
        mChatListAdapter?.registerAdapterDataObserver(
            object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    super.onChanged()
                    val size = mChatListAdapter?.datas?.size
                    size?.let {
                        // Example: the size goes from 0 to 12, so fetch and store 12. Then it
                        // drops to 10, with no fetch, and 12 stays. Then it rises to 11, still
                        // with no fetch, since 11 is not greater than 12.
                        if (it > mConversationListSize) {
                            fetchUserRoomState()
                            fetchFamilyRoomState()
                            mConversationListSize = it
                        }
                    }
                }
            },
        )
        // Initial loads for the two notification rows' unread counts and for the header banners.
        viewModel.fetchMomentNotificationUnRead()
        viewModel.fetchFamilyNotificationUnRead()
        viewModel.fetchBannerList()
        // Runs on each mode change. The selection is emptied first, so the title always shows 0
        // right after entering edit mode.
        mainViewModel.editMessageMode.observe(viewLifecycleOwner) { state ->
            selectedConversationList.clear()
            mChatListAdapter?.editMode = state
            if (state) {
                binding.imgService.visibility = View.INVISIBLE
                binding.imgMultiSelected.visibility = View.INVISIBLE
                binding.tvCancelMulti.visibility = View.VISIBLE
                binding.tvMessageTitle.setTextSize(20f)
                binding.tvMessageTitle.text = getString(R.string.chat_selected_label, selectedConversationList.size.toString())
            } else {
                binding.imgService.visibility = View.VISIBLE
                binding.imgMultiSelected.visibility = View.VISIBLE
                binding.tvCancelMulti.visibility = View.GONE
                binding.tvMessageTitle.setTextSize(24f)
                binding.tvMessageTitle.text = getString(R.string.chat_button)
            }
        }
        // Invoked by the activity's delete action. It deletes every selected conversation in the
        // IM helper, then removes the row from the adapter. The selection list is emptied only
        // when the edit-mode value next changes.
        mainViewModel.setClickDeleteConversationListener {
            if (selectedConversationList.isNotEmpty()) {
                selectedConversationList.forEach {
                    TencentIMHelper.getInstance().deleteConversation(it.targetId, it.isGroup)
                    mChatListAdapter?.datas?.apply {
                        remove(it)
                    }
                }
                mChatListAdapter?.notifyDataSetChanged()
                showSuccessToast(R.string.chat_deleted_toast)
            }
        }
        // Lets the activity read the current selection count, for example to enable its delete
        // control.
        mainViewModel.setGetSelectedConversationSize {
            selectedConversationList.size
        }
        viewModel.bannerList.observe(viewLifecycleOwner) { data ->
            headerView?.setBannerData(data)
        }
        // Registered in onViewCreated and removed in onDestroyView, so each view instance holds
        // one registration.
        AvatarBorderHelper.addAvatarBorderListener(avatarListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AvatarBorderHelper.removeAvatarBorderListener(avatarListener)
    }

    /**
     * Sets up the skeleton size, the presenter, the load-more paging and the toolbar and
     * notification-banner click handlers.
     */
    private fun initView() {
        // The skeleton image height is derived from screen width. Example: width 1080 gives 1080 ×
        // 2.94 = 3175.2, truncated to 3175.
        binding.imgSkeleton.layoutParams.height = (ScreenUtils.getScreenWidth() * 2.94.toFloat()).toInt()
        mConversationPresenter = ConversationPresenter()
        // Both custom rows are registered with the presenter before the adapter is attached and
        // the first load runs.
        mConversationPresenter?.customConversationList?.add(notificationConversation)
        mConversationPresenter?.customConversationList?.add(familyConversation)

        mConversationPresenter?.setConversationListener()
        mConversationPresenter?.setAdapter(mChatListAdapter)
        // If the IM helper is not logged in yet, the load is tried once more after 2000 ms, with
        // no further check.
        if (TencentIMHelper.getInstance().isLogined()) {
            loadConversation()
        } else {
            binding.root.postDelayed(
                {
                    loadConversation()
                },
                2000,
            )
        }
        // Pull-to-refresh is off; only paging by load-more is enabled.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setOnLoadMoreListener {
            mConversationPresenter?.loadMoreConversation(object : ICallback<List<ConversationInfo>?> {
                override fun onResult(result: List<ConversationInfo>?) {
                    if (context != null) {
                        // The third argument is true when the page came back null or empty. The
                        // context check skips UI work after the fragment has detached.
                        binding.refreshLayout.finishLoadMore(0, true, result.isNullOrEmpty())
                    }
                }

                override fun onError(code: Int, errorMessage: String?) {
                    if (context != null) {
                        binding.refreshLayout.finishLoadMore(0, false, false)
                        showErrorToast(R.string.hint)
                    }
                }
            })
        }

        // Each close increments a persisted counter. checkShowNotification stops showing the
        // banner once it reaches 5.
        binding.imgClose.setOnClickListener {
            DataStoreUtils.putInt(
                "close_notification_count",
                DataStoreUtils.getInt(
                    "close_notification_count",
                ) + 1,
            )
            binding.layoutNotification.visibility = View.GONE
        }

        binding.tvOpenNotification.setOnClickListener {
            NotificationUtil.startNotificationSetting(requireContext())
        }
        // Opens the customer link from global configs through ActionUtils; failures, including a
        // missing config, are printed and ignored.
        binding.imgService.setOnClickListener {
            try {
                val uri = GlobalConfigsHelper.getInstance().globalConfigs?.customerLink
                ActionUtils.doActionByJson(context, uri)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Edit mode is toggled through the shared view model, so the observer in onViewCreated
        // applies the UI change.
        binding.imgMultiSelected.setOnClickListener {
            mainViewModel.changeEditMode(true)
        }
        binding.tvCancelMulti.setOnClickListener {
            mainViewModel.changeEditMode(false)
        }
    }

    /**
     * Loads from the presenter with 0L as its first argument. Each completion can show the
     * notification banner during the first load and reveals the content.
     */
    private fun loadConversation() {
        mConversationPresenter?.loadConversation(
            0L,
            object : LoadConversationListener {
                override fun onLoadCompleted() {
                    if (firstLoad) {
                        checkShowNotification(true)
                    }
                    checkSkeletonStatus()
                }
            },
        )
    }

    /**
     * Acts only while the shimmer is visible. After 300 ms it swaps the shimmer for the content,
     * drops the skeleton image drawable and ends first-load mode.
     */
    private fun checkSkeletonStatus() {
        if (binding.shimmerLayout.visibility == View.VISIBLE) {
            ThreadExecutor.runOnUIDelay({
                firstLoad = false
                binding.content.visibility = View.VISIBLE
                binding.shimmerLayout.visibility = View.GONE
                binding.imgSkeleton.setImageDrawable(null)
            }, 300)
        }
    }

    /**
     * Returns when there is no view, because viewLifecycleOwner cannot be read without one.
     * Non-success results leave the header unchanged.
     */
    internal fun fetchFollowRooms() {
        if (view == null) {
            return
        }
        viewModel.fetchFollowRooms().observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.Success -> {
                    headerView?.setFollowRooms(result.data?.followRooms)
                }

                else -> {
                }
            }
        }
    }

    /**
     * Called from the data observer and refreshData. Returns early when the adapter or its list is
     * missing or empty.
     */
    private fun fetchUserRoomState() {
        val datas = mChatListAdapter?.datas ?: return
        if (datas.isEmpty()) return

        // Keeps only private rows with an id, not the two custom rows and not special users. Their
        // ids are joined by commas, for example "12,34". The also block returns from the whole
        // method when nothing remains.
        val dataList = datas.filter {
            it.targetId.isNotNullOrEmpty() && !it.isGroup &&
                it != notificationConversation && it != familyConversation &&
                !GlobalConfigsHelper.getInstance().isSpecialUser(it.targetId?.toLongOrNull())
        }.map { it.targetId!! }
            .also { if (it.isEmpty()) return }

        // Observed with the fragment itself as owner, not the view lifecycle owner.
        sendHttpRequestSingle {
            getUserRooms(dataList.joinToString(",")).await()
        }.observe(this@ConversationListFragment) {
            when (it) {
                is ApiResult.Success -> {
                    val data = it.data ?: return@observe
                    val list = data.list
                    mChatListAdapter?.datas?.let { datas ->
                        if (datas.isNullOrEmpty()) {
                            return@observe
                        }
                        // An empty or null room list marks every private row as not in a room.
                        // Otherwise each private row is matched by user id against the returned
                        // rooms.
                        if (list.isNullOrEmpty()) {
                            datas.forEach { if (!it.isGroup) it.inRoom = false }
                        } else {
                            datas.forEach {
                                if (!it.isGroup) {
                                    it.inRoom = isInVoiceRoom(it.targetId ?: "", list)
                                }
                            }
                        }
                        mChatListAdapter?.notifyDataSetChanged()
                    }
                }
                else -> {
                }
            }
        }

        // A second request for online status. On success it only redraws; the rows are expected to
        // be updated inside requestUserOnline.
        sendHttpRequestOnCallBack(lifecycleScope, { requestUserOnline(dataList) }, false, null) {
            setOnSucceed {
                mChatListAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Updates the in-room flag of the current user's family group row from its room count.
     */
    fun fetchFamilyRoomState() {
        // Needs the current user's family, a non-empty family id and a group row with that id
        // before any request is sent.
        val datas = mChatListAdapter?.datas ?: return

        val currentUser = CurrentUserHelper.getCurrentUser()
        val userInfo = currentUser?.userInfo
        val family = userInfo?.family

        if (family == null || datas.isEmpty()) {
            return
        }

        val familyId = family.id
        if (familyId.isNullOrEmpty()) {
            return
        }
        // Only query when the family's group conversation is in the list
        val familyInfo = datas.find { it.isGroup && it.targetId == family.id }
        if (familyInfo == null) {
            return
        }
        // The response can arrive after the fragment detaches, so success is ignored unless it is
        // still added and has a context.
        sendHttpRequestOnCallBack(lifecycleScope, { requestFamilyRoomSize(family) }, false, null) {
            setOnSucceed { response ->
                if (!isAdded || context == null) {
                    return@setOnSucceed
                }
                // Marks the family group's row in room while the family has rooms open.
                FamilyRoomStateCallback(this, this@ConversationListFragment, family)(response)
            }
        }
    }

    /**
     * Linear scan that returns true on the first room whose userId equals the given id. An empty
     * list gives false.
     */
    fun isInVoiceRoom(userId: String, simpleRoomList: List<SimpleRoom>): Boolean {
        for (simpleRoom in simpleRoomList) {
            if (simpleRoom.userId == userId) {
                return true
            }
        }
        return false
    }

    /**
     * Delegates logout cleanup to the presenter; it is a no-op if the presenter was never created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(logoutEvent: LogoutEvent) {
        mConversationPresenter?.onUserLogout()
    }

    /**
     * Hides the banner when notifications are enabled. Otherwise it shows the banner only when
     * canShow is true and fewer than 5 closes are stored. Example: 4 shows it, 5 does not. Any
     * exception during the check counts as disabled. With canShow false, the banner can only be
     * hidden.
     */
    private fun checkShowNotification(canShow: Boolean) {
        var canShowNotification = false
        try {
            canShowNotification = NotificationUtil.isNotificationEnabled(
                requireContext(),
            )
        } catch (e: Exception) {
        }
        if (canShowNotification) {
            binding.layoutNotification.visibility = View.GONE
        } else if (canShow) {
            if (DataStoreUtils.getInt(
                    "close_notification_count",
                ) < 5
            ) {
                binding.layoutNotification.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Requests the permission and, when asked for a rationale, continues the request without
     * showing one. The result goes to OnClickInviteCallback.
     */
    private fun onClickInvite() {
        val permissionUtils = PermissionUtils.permission("CONTACTS")
            .rationale { _, shouldRequest ->
                shouldRequest.again(false)
            }
        permissionUtils.callback(
            OnClickInviteCallback(this, requireActivity(), childFragmentManager),
        ).request()
    }

    /**
     * Treats the removed account as a private chat. Only the first row with a matching targetId is
     * removed, and the list is redrawn only if one was found.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountRemoved(event: AccountRemovedEvent) {
        val id: String = event.userId.toString()
        TencentIMHelper.getInstance().deleteConversation(id, false)
        val index = mChatListAdapter?.datas?.indexOfFirst { item: ConversationInfo -> item.targetId == id } ?: -1
        if (index >= 0) {
            mChatListAdapter!!.datas.removeAt(index)
            mChatListAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Copies the unread count into the custom row. A missing message or non-positive time on the
     * event is filled from the row's last values, so the JSON saved next always holds the latest
     * known pair.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshUnReadMomentNotification(event: UnReadMomentNotificationEvent) {
        notificationConversation.unRead = event.data.size
        if (event.data.msg.isNotNullOrEmpty()) {
            notificationConversation.lastMessageContent = event.data.msg
        } else {
            event.data.msg = notificationConversation.lastMessageContent
        }
        // A positive time is divided by 1000 before it is stored on both the event and the row.
        // Example: 12000 becomes 12.
        if ((event.data.createTime ?: -1) > 0) {
            event.data.createTime = event.data.createTime!! / 1000
            notificationConversation.lastMessageTime = event.data.createTime!!
        } else {
            event.data.createTime = notificationConversation.lastMessageTime
        }
        // Saved under a key prefixed with the current user id, for example
        // "42moment_notification_count". Serialization errors are printed and ignored. sortData
        // then reorders the list to account for the new values.
        try {
            val key = "${CurrentUserHelper.getCurrentUserId()}moment_notification_count"
            val value = MoshiUtils.toJson(event.data)
            DataStoreUtils.putString(key, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mConversationPresenter?.sortData()
    }

    /**
     * Mirrors the moment handler for the family notification row, with the same fallbacks, the
     * same division by 1000 and its own per-user key.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshUnReadFamilyNotification(event: UnReadFamilyNotificationEvent) {
        familyConversation.unRead = event.data.size
        if (event.data.msg.isNotNullOrEmpty()) {
            familyConversation.lastMessageContent = event.data.msg
        } else {
            event.data.msg = familyConversation.lastMessageContent
        }
        if ((event.data.createTime ?: -1) > 0) {
            event.data.createTime = event.data.createTime!! / 1000
            familyConversation.lastMessageTime = event.data.createTime!!
        } else {
            event.data.createTime = familyConversation.lastMessageTime
        }
        try {
            val key = "${CurrentUserHelper.getCurrentUserId()}family_notification_count"
            val value = MoshiUtils.toJson(event.data)
            DataStoreUtils.putString(key, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mConversationPresenter?.sortData()
    }

    /**
     * Scrolls the list back to adapter position 0, which is the header.
     */
    override fun onScrolledTop(isRefresh: Boolean) {
        binding.rlChatUserList.smoothScrollToPosition(0)
    }

    /**
     * The first resume always refreshes, even when hidden. Later resumes refresh only when the
     * fragment is visible, which avoids refetching for hidden tabs.
     */
    override fun onResume() {
        super.onResume()
        if (isFirstAdd || !isHidden) {
            refreshData()
            isFirstAdd = false
        }
    }

    /**
     * Refetches followed rooms, user and family room state, and rechecks the banner with canShow
     * false, so it can be hidden but never shown here.
     */
    private fun refreshData() {
        fetchFollowRooms()
        fetchUserRoomState()
        fetchFamilyRoomState()
        checkShowNotification(false)
    }

    /**
     * Becoming visible again triggers the same refresh as onResume, because hidden fragments do
     * not refresh on resume.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshData()
        }
    }

    /**
     * Option type values set on each menu item and matched in the options dialog callback.
     */
    companion object {
        const val DELETE_CONVERSATION_TYPE = 0
        const val MUTE_CONVERSATION_TYPE = 1
        const val PIN_CONVERSATION_TYPE = 2
    }
}
