/*
 * Builds a room-invite screen with a horizontal row of external share channels and a vertical list
 * of recent IM conversations that can each be invited in-app. On view creation it reads a
 * ShareRoomConfig from the arguments and fills the channel row. It then asks TencentIMHelper for
 * conversations, joins the non-family user ids into one comma-separated string, resolves them
 * through getUserInfosForClient, and puts the family chat back near its original index. Tapping a
 * row posts postShareRoom and marks that row invited; tapping a channel copies the link or opens a
 * share target. Every action logs through trackShareRoomEvent.
 */
package cool.timo.android.ui.room.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.liveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import cool.timo.android.R
import cool.timo.android.databinding.FragmentInviteFriendBinding
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.helper.im.TencentIMHelper
import cool.timo.android.helper.room.VoiceRoomViewModel
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.base.BaseFragment
import cool.timo.android.inner.interfaces.ICallback
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.EmptyData
import cool.timo.android.inner.network.handleLoading
import cool.timo.android.inner.network.handleUnifiedManagement
import cool.timo.android.inner.utils.ActivityUtil
import cool.timo.android.inner.utils.DeviceUtil
import cool.timo.android.inner.utils.SpaceItemDecoration
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.utils.setClipData
import cool.timo.android.inner.utils.visible
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.inner.view.adapter.SingleTypeRecyclerAdpater
import cool.timo.android.repository.model.RoomUser
import cool.timo.android.repository.model.ShareRoomConfig
import cool.timo.android.repository.model.UserInfosForClientResponse
import cool.timo.android.repository.model.body.ShareRoomBody
import cool.timo.android.ui.room.view.InviteItemView
import cool.timo.android.ui.room.view.VoiceRoomShareChannelView
import kotlinx.coroutines.Dispatchers

/**
 * The binding is only valid between onCreateView and onDestroyView, so asynchronous callbacks
 * either check _binding or observe a lifecycle owner.
 */
class InviteFriendFragment : BaseFragment() {

    companion object {

        private const val PARAM_ROOM_SHARE = "param_room_share"

        /**
         * The config travels in the arguments Bundle, which Android restores when the fragment is
         * recreated.
         */
        fun newInstance(shareRoomConfig: ShareRoomConfig): InviteFriendFragment {
            return InviteFriendFragment().also {
                it.arguments = Bundle().apply {
                    putParcelable(PARAM_ROOM_SHARE, shareRoomConfig)
                }
            }
        }
    }

    /**
     * Set in onViewCreated and stays null when no arguments were passed; every share call then
     * receives null fields and trackShareRoomEvent logs nothing.
     */
    private var shareRoomConfig: ShareRoomConfig? = null
    /**
     * Scoped to the host activity when attached, so roomData is shared with other screens using
     * that activity's view model.
     */
    private val voiceRoomViewModel by viewModels<VoiceRoomViewModel>({ activity ?: this })
    private val shareChannels = mutableListOf<VoiceRoomShareChannel>()
    private var _binding: FragmentInviteFriendBinding? = null
    private lateinit var recentChatAdapter: SingleTypeRecyclerAdpater<RecentChat>

    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val mBinding get() = _binding!!

    /**
     * The order of these adds is the left-to-right order of the channel row.
     */
    init {
        shareChannels.add(VoiceRoomShareChannel(R.drawable.share_copy, VoiceRoomShareType.COPY_LINK))

        shareChannels.add(VoiceRoomShareChannel(R.drawable.share_facebook, VoiceRoomShareType.FACEBOOK))

        shareChannels.add(VoiceRoomShareChannel(R.drawable.share_whatsapp, VoiceRoomShareType.WHATSAPP))

        shareChannels.add(VoiceRoomShareChannel(R.drawable.share_sms, VoiceRoomShareType.SMS))

        shareChannels.add(VoiceRoomShareChannel(R.drawable.share_other, VoiceRoomShareType.MORE))

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentInviteFriendBinding.inflate(layoutInflater, container, false)

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without arguments neither list is set up.
        val bundle = arguments ?: return
        shareRoomConfig = bundle.getParcelable(PARAM_ROOM_SHARE)

        initShareChannelList()

        fetchUserInfos()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun fetchUserInfos() {
        TencentIMHelper.getInstance().getConversationList(object : ICallback<List<RoomUser>?> {
            override fun onResult(list: List<RoomUser>?) {
                // The IM callback can arrive after the view is gone, and touching mBinding then
                // would throw.
                if (_binding == null) {
                    return
                }
                // An empty or null conversation list returns without calling initRecentChatList,
                // so the recent list and the empty layout are left untouched.
                if (list.isNullOrEmpty()) {
                    return
                }
                val currentUser = CurrentUserHelper.getCurrentUser()
                val family = currentUser?.userInfo?.family
                // A family id that does not parse as a Long yields null, so no conversation is
                // treated as the family chat.
                val familyGid = family?.id?.toLongOrNull()

                var result = ""
                var familyChat: RecentChat? = null
                // Example: conversations with ids 11, 500 (family) and 12 give result "11,12" and
                // a familyChat remembering index 1.
                list.forEachIndexed { index, item ->
                    if (family != null && familyGid != null && item.userId == familyGid) {
                        familyChat = RecentChat(null, false, index, family)
                    } else {
                        if (result.isNotNullOrEmpty()) {
                            result += ","
                        }
                        result += item.userId
                    }
                }

                // Users are fetched when there are any; a family-only list is shown directly, and
                // otherwise the list is initialised empty.
                if (result.isNotNullOrEmpty()) {
                    fetchUserInfos(result, familyChat)
                } else if (familyChat != null) {
                    initRecentChatList(mutableListOf(familyChat!!))
                } else {
                    initRecentChatList(null)
                }
            }

            override fun onError(cause: Throwable) {}
        })
    }

    private fun fetchUserInfos(userIds: String, familyChat: RecentChat? = null) {
        // A timeout of 0 means the block is not kept alive after observers leave. It emits
        // PreExecute, then the result, then Completed, and handleLoading drives the loading
        // overlay from these.
        liveData<ApiResult<UserInfosForClientResponse>>(Dispatchers.IO, 0L) {
            emit(ApiResult.PreExecute)
            val apiResult: ApiResult<UserInfosForClientResponse> = try {
                val response = ApiClient.apiService.getUserInfosForClient(userIds, "simple").await()
                if (response.isSucceed) {
                    ApiResult.Success(response.data)
                } else {
                    ApiResult.Failed(response.status, response.msg, response.data)
                }
            } catch (e: Exception) {
                ApiResult.Error(e)
            }
            // Shared failure handling runs on the result before observers see it.
            handleUnifiedManagement(apiResult)
            emit(apiResult)
            emit(ApiResult.Completed)
        }.observe(this) {
            handleLoading(it, this)
            if (it is ApiResult.Success) {
                val list = ArrayList<RecentChat>()
                it.data?.userInfos?.forEach { item ->
                    list.add(RecentChat(item, false))
                }
                if (familyChat != null) {
                    // Clamps the remembered index to the returned list. Example: index 1 with two
                    // users inserts between them; index 5 with two users appends; index 0 or a
                    // null position puts the family chat first.
                    val position = familyChat.position ?: 0
                    when {
                        position <= 0 -> {
                            if (list.isEmpty()) {
                                list.add(familyChat)
                            } else {
                                list.add(0, familyChat)
                            }
                        }
                        position >= list.size -> {
                            list.add(familyChat)
                        }
                        else -> {
                            list.add(position, familyChat)
                        }
                    }
                }
                initRecentChatList(list)
            }
        }
    }

    private fun initShareChannelList() {
        // Density is pixels per dp. For example, density 3 gives 48 px spacing and 90 px vertical
        // padding.
        val spaceForOneDp = requireContext().resources.displayMetrics.density
        val spacing = (16 * spaceForOneDp).toInt()
        val paddingTopOrBottom = (30 * spaceForOneDp).toInt()
        val decoration = SpaceItemDecoration(spacing, 0, 0, 0, paddingTopOrBottom)
        mBinding.shareChannelRv.addItemDecoration(decoration)
        mBinding.shareChannelRv.layoutManager =
            LinearLayoutManager(requireContext()).also { mager ->
                mager.orientation = LinearLayoutManager.HORIZONTAL
            }
        val adapter = SingleTypeRecyclerAdpater<VoiceRoomShareChannel>(requireContext(), VoiceRoomShareChannelView::class.java)
        // The clicked channel arrives as additionalData; other payload types are ignored.
        adapter.setOnItemClickListener { _, _, additionalData ->
            if (additionalData is VoiceRoomShareChannel) {
                onClickShareChannel(additionalData)
            }
        }
        mBinding.shareChannelRv.adapter = adapter
        adapter.addData(shareChannels)
    }

    private fun initRecentChatList(list: List<RecentChat>?) {
        mBinding.shareRecentChatRv.layoutManager =
            LinearLayoutManager(requireContext()).also { mager ->
                mager.orientation = LinearLayoutManager.VERTICAL
            }
        (mBinding.shareRecentChatRv.itemAnimator as SimpleItemAnimator).also {
            it.changeDuration = 0
        }
        // A fresh adapter is created on each call, replacing any earlier one.
        recentChatAdapter = SingleTypeRecyclerAdpater(requireContext(), InviteItemView::class.java)
        // The listener is handed to each InviteItemView as additional data; the view reports the
        // row and its adapter position.
        recentChatAdapter.setAdditionalData(object : OnClickInviteListener {
            override fun onClickInviteFriend(recentChat: RecentChat, position: Int) {
                postShareRoom(recentChat, position)
            }
        })
        mBinding.shareRecentChatRv.adapter = recentChatAdapter
        recentChatAdapter.addData(list)
        // The empty layout shows for both null and empty lists.
        mBinding.emptyLayout.isVisible = list.isNullOrEmpty()
    }

    private fun postShareRoom(recentChat: RecentChat, position: Int) {
        // Family rows send the family id with a group-chat share type, while other rows send the
        // user id as a string.
        val requestBody = if (recentChat.familyInfo != null) {
            ShareRoomBody(
                shareRoomConfig?.roomId,
                shareRoomConfig?.seq,
                recentChat.familyInfo?.id,
                "group_chat_share",
                "family"
            )
        } else {
            ShareRoomBody(
                shareRoomConfig?.roomId,
                shareRoomConfig?.seq,
                "${recentChat.simpleUser?.userId}"
            )
        }
        liveData<ApiResult<EmptyData>>(Dispatchers.IO, 0L) {
            emit(ApiResult.PreExecute)
            val apiResult: ApiResult<EmptyData> = try {
                val response = ApiClient.apiService.postShareRoom(requestBody).await()
                if (response.isSucceed) {
                    ApiResult.Success(response.data)
                } else {
                    ApiResult.Failed(response.status, response.msg, response.data)
                }
            } catch (e: Exception) {
                ApiResult.Error(e)
            }
            handleUnifiedManagement(apiResult)
            emit(apiResult)
            emit(ApiResult.Completed)
        }.observe(viewLifecycleOwner) {
            handleLoading(it, this)
            if (it is ApiResult.Success) {
                // Only marks the row if the position still exists in the adapter, because the list
                // could have been rebuilt while the request ran.
                if (position < recentChatAdapter.getListCount()) {
                    recentChat.isInvited = true
                    recentChatAdapter.notifyItemChanged(position)

                    trackShareRoomEvent("in_app", recentChat.simpleUser?.userId)
                }
            }
        }
    }

    private fun onClickShareChannel(item: VoiceRoomShareChannel) {
        when (item.type) {
            VoiceRoomShareType.COPY_LINK -> {
                setClipData(shareRoomConfig?.link)

                trackShareRoomEvent("copy_link")
            }
            VoiceRoomShareType.FACEBOOK -> {
                try{
                    // Checks that the Facebook app package is installed before opening the SDK
                    // share dialog.
                    if (DeviceUtil.isAppInstalled("com.facebook.katana")) {
                        val shareLinkContent = ShareLinkContent.Builder()
                            .setQuote(shareRoomConfig?.linkContent)
                            .setContentUrl(Uri.parse(shareRoomConfig?.link))
                            .build()
                        ShareDialog.show(this, shareLinkContent)
                    } else {
                        showErrorToast(R.string.not_installed_toast)
                    }

                    // The event is logged whether or not the app was installed, and any exception
                    // from the share path is swallowed.
                    trackShareRoomEvent("facebook")
                }catch (e:Exception){

                }
            }
            VoiceRoomShareType.WHATSAPP -> {
                ActivityUtil.startWhatsAppShare(requireActivity(), shareRoomConfig?.linkContent)

                trackShareRoomEvent("whatsapp")
            }
            VoiceRoomShareType.SMS -> {
                ActivityUtil.startSmsShare(requireActivity(), shareRoomConfig?.linkContent)

                trackShareRoomEvent("sms")
            }
            VoiceRoomShareType.MORE -> {
                ActivityUtil.startMoreShare(
                    requireActivity(),
                    shareRoomConfig?.linkContent,
                    getString(R.string.Invite_friend_title)
                )

                trackShareRoomEvent("more")
            }
            else -> {}
        }
    }

    /**
     * Loading overlay toggled through the binding, so these must only run while the view exists.
     */
    override fun showLoading() {
        mBinding.loadingView.visible = true
    }

    override fun hideLoading() {
        mBinding.loadingView.visible = false
    }

    /**
     * Logs only when a share config is present. A null toUid becomes the string "null" through
     * Kotlin's nullable toString.
     */
    private fun trackShareRoomEvent(method: String, toUid: Long? = null) {
        shareRoomConfig?.let {
            LoggerUtils.roomInviteFriend(voiceRoomViewModel.roomData, toUid.toString(), method)
        }
    }

    /**
     * Implemented in initRecentChatList, forwarding invite taps from list rows to postShareRoom.
     */
    interface OnClickInviteListener {
        fun onClickInviteFriend(recentChat: RecentChat, position: Int)
    }
}
