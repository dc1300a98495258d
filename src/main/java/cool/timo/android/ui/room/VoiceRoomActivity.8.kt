package cool.timo.android.ui.room

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import androidx.core.view.postDelayed
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import cool.timo.android.R
import cool.timo.android.databinding.ActivityVoiceRoomBinding
import cool.timo.android.event.AutoInviteUpMicEvent
import cool.timo.android.event.ForbidRoomEvent
import cool.timo.android.event.ShowUserDetailDialogEvent
import cool.timo.android.helper.RouterHelper
import cool.timo.android.helper.room.VoiceRoomViewModel
import cool.timo.android.helper.room.adapter.RoomChatAdapter
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.network.ApiResultCode
import cool.timo.android.inner.network.ForbidData
import cool.timo.android.inner.utils.AtUserForegroundColorSpan
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.inner.view.ConfirmDialog
import cool.timo.android.inner.view.OptionItem
import cool.timo.android.inner.view.OptionsDialog
import cool.timo.android.repository.model.AtUserInfo
import cool.timo.android.repository.model.SimpleUser
import cool.timo.android.repository.model.UserInfo
import cool.timo.android.ui.room.adapter.BaseMicAdapter
import cool.timo.android.ui.room.dialog.UserDetailDialog
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VoiceRoomActivity : BaseActivity() {



    companion object

    internal lateinit var viewModel: VoiceRoomViewModel

    internal lateinit var mBinding: ActivityVoiceRoomBinding


    private var mRoomChatAdapter: RoomChatAdapter? = null

    private var mVoiceRoomUserAdapter: BaseMicAdapter? = null

    private lateinit var mMessageLayoutManager: LinearLayoutManager


    private var forbidInRoomData: ForbidData? = null

    private var currentAtUser: AtUserForegroundColorSpan? = null

    private val closeMenuPopWindow: PopupWindow by lazy {
        PopupWindow(this)
    }

    /**
     * Trims before the empty check, so a whitespace-only message is rejected with a toast and
     * nothing is sent.
     */
    private fun requestSendMessage() {
        val text = mBinding.inputView.text.toString().trim()
        if (text.isEmpty()) {
            showErrorToast(R.string.no_blank_message)
            return
        }
        // The at-mention is copied out before the input is cleared, so the message keeps the
        // mention chosen while typing.
        var atUser: AtUserInfo? = null
        currentAtUser?.let {
            atUser = AtUserInfo(it.userId, it.userName, it.targetRoomRole)
        }
        viewModel.sendChatMessage(text, atUser)
        clearInputView()
        hideInputView()
    }

    override fun onDestroy() {
        if (null != window) {
            KeyboardUtils.unregisterSoftInputChangedListener(window)
        }
        // The soft-input listener is removed before super.onDestroy(), while the window is still
        // attached.
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // A ban notice is shown on whatever activity is on top once this room is gone. The field
        // is cleared afterwards so the dialog appears only once.
        forbidInRoomData?.let {
            val topActivity: Activity? = ActivityUtils.getTopActivity()
            if (topActivity != null) {
                ConfirmDialog.showForbidDialog(
                    (topActivity as FragmentActivity).supportFragmentManager,
                    it.getTipMsg(ApiResultCode.FORBID_IN_ROOM)
                )
            }
            forbidInRoomData = null
        }
    }

    /**
     * 根据麦位信息展示用户详情弹窗
     *
     * @param userDetail
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(userDetail: ShowUserDetailDialogEvent) {
        val userId = userDetail.userId
        // A user who is not seated still gets a dialog, with empty nick and avatar and gender 1.
        val seatInfo = viewModel.getSeatInfoDependUid(userId)
        showUserDetailDialog(
            SimpleUser(
                userId = userId,
                nick = seatInfo?.nick ?: "",
                avatar = seatInfo?.avatar ?: "",
                gender = seatInfo?.gender ?: 1
            )
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAutoInviteUpMic(event: AutoInviteUpMicEvent) {
        val myUserId = CurrentUserHelper.currentUserId

        val room = this.viewModel.mRoomData.value
        var existInMic = false
        var hasEmptyMic = false

        // The automatic invite is requested only when the current user holds no seat and at least
        // one seat is neither occupied nor voice-locked. With no room data, nothing is requested.
        room?.let {
            it.micInfos.forEach { info ->
                if (info.userId == myUserId) {
                    existInMic = true
                }
                if (info.occupy == false && info.isLockVoice == false) {
                    hasEmptyMic = true
                }
            }
        }

        if (!existInMic && hasEmptyMic) {
            viewModel.autoInviteUpMic()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onForbidRoomEvent(event: ForbidRoomEvent) {
        // Stored before leaving, because onDestroy reads it to show the ban dialog.
        forbidInRoomData = event.forbidData
        leaveRoom(true, "forbid")
    }

    fun showUserDetailDialog(simpleUser: SimpleUser) {
        // This is false when room data or room info is missing.
        val isGameRoom = viewModel.roomData?.roomInfo?.isGameType == true
        UserDetailDialog.show(
            supportFragmentManager,
            simpleUser,
            isGameRoom,
            object : UserDetailDialog.OnActionListener {
                override fun onClickKick(simpleUser: SimpleUser, dialog: UserDetailDialog) {
                    val kickAction: () -> Unit = {
                        viewModel.kickUser(simpleUser.userId)
                        dialog.dismissAllowingStateLoss()
                    }

                    // 家族房管理员权限判断
                    val isFamilyRoomAdmin = viewModel.isFamilyRoomAdmin
                    // Family-room admins choose between kicking and blacklisting. Both options
                    // kick, and option 1 also shows the blacklist toast, but only when the nick is
                    // known.
                    if (isFamilyRoomAdmin) {
                        val desc1 = getString(R.string.kick_out_of_room_label)
                        val desc2 = getString(R.string.add_room_blacklist_label)
                        val options = arrayOf(
                            OptionItem(desc1),
                            OptionItem(desc2)
                        )
                        val optionList = arrayListOf(*options)
                        OptionsDialog.show(
                            supportFragmentManager,
                            null,
                            optionList
                        ) { position, _ ->
                            kickAction()
                            if (position == 1 && simpleUser.nick.isNotEmpty()) {
                                ToastUtils.showShort(
                                    String.format(
                                        getString(R.string.room_blacklist_tips_title),
                                        simpleUser.nick,
                                        getString(R.string.immediate_exit_channel_label)
                                    )
                                )
                            }
                        }
                    } else {
                        kickAction()
                    }
                }

                override fun onClickOffMic(simpleUser: SimpleUser) {
                    // Leaving your own seat uses downMic. Anyone else is removed from the seat
                    // found by their id.
                    if (simpleUser.userId == CurrentUserHelper.currentUserId) {
                        viewModel.downMic(viewModel.myIndex)
                    } else {
                        viewModel.kickMic(
                            viewModel.getSeatIndexDependUid(simpleUser.userId),
                            simpleUser.userId
                        )
                    }
                }

                override fun onClickInviteSeat(simpleUser: SimpleUser) {
                    // An empty seq is sent when room data is not loaded.
                    viewModel.onInviteOnMic(simpleUser.userId, viewModel.roomData?.seq ?: "")
                }

                override fun onClickReport(userInfo: UserInfo) {
                    val isBlocked = userInfo.block == true
                    val blockedStr = getString(
                        if (isBlocked) R.string.unblocked_button_text else R.string.blocked_accounts_title
                    )
                    val items = ArrayList<OptionItem>()
                    items.add(
                        OptionItem(
                            getString(R.string.report_account_page_title),
                        )
                    )
                    items.add(OptionItem(blockedStr))
                    OptionsDialog.show(
                        supportFragmentManager,
                        null,
                        items,
                        null
                    ) { position, _ ->
                        if (position == 1) {
                            if (isBlocked) {
                                RouterHelper.startMineUnblockAccountActivity(
                                    this@VoiceRoomActivity
                                )
                            } else {
                                viewModel.blockUser(userInfo.userId)
                            }
                        } else {
                            RouterHelper.startReportAccountActivity(
                                this@VoiceRoomActivity,
                                userInfo.userId,
                                userInfo.roomId
                            )
                        }
                    }
                }

                override fun onClickBan(userInfo: SimpleUser) {
                    viewModel.banUser(userInfo.userId)
                }

                override fun onClickMute(userInfo: SimpleUser) {
                    val index = viewModel.getSeatIndexDependUid(userInfo.userId)
                    // An index of -1 means the user holds no seat, so there is nothing to mute.
                    if (index > -1) {
                        viewModel.setupMic("mute", index) {}
                    }
                }

                override fun onUserVolumeChanged(userInfo: SimpleUser, volume: Int) {
                    val index = viewModel.getSeatIndexDependUid(userInfo.userId)
                    if (index > -1) {
                        // Only that one seat is redrawn, and only when the user holds a seat.
                        mVoiceRoomUserAdapter?.notifyItemMicState(index)
                    }
                }

                override fun onClickAt(simpleUser: SimpleUser, targetRoomRole: String) {
                    setAtUser(simpleUser.userId, simpleUser.nick, targetRoomRole)
                }
            })
    }

    private fun checkChatSmoothBottom() {
        // When the reader has scrolled up and the input panel is hidden, a "new message" banner is
        // shown instead of jumping. For example, with 50 items, last visible 47 shows the banner
        // and 48 scrolls.
        if (mMessageLayoutManager.findLastVisibleItemPosition() <
            mMessageLayoutManager.itemCount - 2 &&
            mBinding.llSendMessageAllView.visibility != View.VISIBLE
        ) {
            mBinding.llNewMessage.visibility = View.VISIBLE
        } else {
            chatSmoothScrollToPosition()
        }
    }


    private fun chatSmoothScrollToPosition() {
        val adapter = mRoomChatAdapter
        // Returns early once the activity is finishing or destroyed, so the list is not touched.
        if (adapter == null || isFinishing || isDestroyed) {
            return
        }
        val size = adapter.itemCount
        // The smooth scroll runs only when there is more than one item. The delayed hard scroll
        // below still runs in every case.
        if (size > 1) {
            mBinding.chatMessageListView.smoothScrollToPosition(size - 1)
        }
        mBinding.llNewMessage.visibility = View.GONE
        scrollChatToBottom()
    }

    private fun scrollChatToBottom(doubleScroll: Boolean = false) {
        // Exceptions from scrollToPosition are printed, not rethrown, so a failed scroll cannot
        // crash the room.
        val scroller = {
            if (mRoomChatAdapter != null) {
                try {
                    mBinding.chatMessageListView.scrollToPosition(mRoomChatAdapter!!.itemCount - 1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // doubleScroll scrolls at once as well. The 200 ms delayed scroll always runs, and it
        // reads itemCount again at that later time.
        if (doubleScroll) {
            scroller()
        }

        mBinding.root.postDelayed(200) {
            scroller()
        }
    }

    private fun showCloseMenu() {
        closeMenuPopWindow.showAtLocation(
            mBinding.root,
            Gravity.TOP,
            0,
            0
        )
    }
}
