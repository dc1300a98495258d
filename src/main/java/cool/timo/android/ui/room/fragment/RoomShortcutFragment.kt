/*
 * Shows a draggable floating shortcut for the voice room the user is still in while the full room
 * screen is closed. Room data arrives either as a RoomData EventBus post or through the view
 * model's login callback. onReceiveRoomData stores that data, shows the float and starts the
 * heartbeat. Dragging the float onto the remove area, a forbid, a logout, a failed login or a
 * global leave event all end in closeRoom, which undoes those steps. The subscriber is registered
 * in onViewCreated and unregistered in onDestroyView, so events are only handled while a view
 * exists.
 */
package cool.timo.android.ui.room.fragment

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.ActivityUtils
import com.gyf.immersionbar.ImmersionBar
import com.linecorp.apng.ApngDrawable

import cool.timo.android.R
import cool.timo.android.databinding.FragmentRoomShortcutBinding
import cool.timo.android.event.ForbidRoomEvent
import cool.timo.android.event.LeaveRoomEvent
import cool.timo.android.event.LockedRoomOwnerChanged
import cool.timo.android.event.LoginRoomSuccessEvent
import cool.timo.android.event.LogoutEvent
import cool.timo.android.event.ReConnectSuccessEvent
import cool.timo.android.event.RoomCreateVisibleEvent
import cool.timo.android.helper.room.AgoraHelper
import cool.timo.android.helper.room.LoginRoomHelper
import cool.timo.android.helper.room.RoomMinimizeViewModel
import cool.timo.android.inner.base.BaseFragment
import cool.timo.android.inner.network.ApiResultCode
import cool.timo.android.inner.utils.ThreadExecutor
import cool.timo.android.inner.utils.dip
import cool.timo.android.inner.utils.isFinishing
import cool.timo.android.inner.utils.load
import cool.timo.android.inner.utils.loadApng
import cool.timo.android.inner.utils.screenHeight
import cool.timo.android.inner.utils.screenWidth
import cool.timo.android.inner.utils.setVisible
import cool.timo.android.inner.view.ConfirmDialog
import cool.timo.android.inner.view.FloatRemoveLayout
import cool.timo.android.repository.model.RoomData
import cool.timo.android.ui.chat.bean.ChannelMessage
import cool.timo.android.ui.room.VoiceRoomActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoomShortcutFragment : BaseFragment() {

    private var _binding: FragmentRoomShortcutBinding? = null
    /**
     * Throws once onDestroyView has nulled _binding, which is why handlers that can run later use
     * _binding? instead.
     */
    private val binding get() = _binding!!

    private val mRoomMinimizeViewModel: RoomMinimizeViewModel by viewModels()

    /**
     * Non-null means this fragment treats the user as in a room; the forbid and reconnect handlers
     * return early when it is null, and closeRoom and the login-success handler reset it.
     */
    private var mRoomData: RoomData? = null

    /**
     * Built in initView, started or paused by updateInRoomState, and cancelled and dropped in
     * onDestroyView.
     */
    private var avatarRotationAnimator: ObjectAnimator? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentRoomShortcutBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // greenrobot EventBus throws if the same subscriber registers twice, so the check guards a
        // second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun initView() {
        val statusBarHeight = getStatusBarHeight()
        binding.stateBarSpaceView.layoutParams.height = statusBarHeight
        avatarRotationAnimator = ObjectAnimator.ofFloat(
            binding.roomHostAvatar,
            "rotation",
            0f,
            360f
        ).apply {
            duration = 2500L // 旋转一周的時間
            repeatCount = ObjectAnimator.INFINITE // 無限循環
            interpolator = LinearInterpolator() // 保持匀速旋转
        }

        // 设置默认位置
        val navigationBarHeight = ImmersionBar.getNavigationBarHeight(this)
        // Default Y is screen height minus 180dp, the status bar and the navigation bar; e.g. 2000
        // px screen, 540 px (180dp at density 3), 80 px and 120 px gives 1260.
        binding.inRoomFloatLayout.setOriginChildY(
            screenHeight() - dip(180) - statusBarHeight - navigationBarHeight
        )
        binding.inRoomFloatLayout.setOriginChildX(
            screenWidth() - dip(76)
        )
        binding.inRoomFloatLayout.setLeftFinalOffset(16)
        binding.inRoomFloatLayout.setRightFinalOffset(16)
        binding.inRoomLayout.setOnClickListener {
            // 从最小化入口回到房间
            mRoomData?.let {
                it.isFromMinimize = true
                VoiceRoomActivity.start(requireContext(), it)
            }
        }

        binding.inRoomFloatLayout.setDragListener(object :
            FloatRemoveLayout.OnDragListener {
            override fun onDragStart() {
                binding.layoutRemove.visibility = View.VISIBLE
                binding.tvRemoved.setText(R.string.drag_exit_room_label)
            }

            override fun onDragEnd() {
                binding.layoutRemove.visibility = View.INVISIBLE
            }

            override fun onDragInRemove() {
                binding.tvRemoved.setText(R.string.release_exit_room_label)
            }

            override fun onDragOutRemove() {
                binding.tvRemoved.setText(R.string.drag_exit_room_label)
            }

            override fun onDragRemoved() {
                // Owners must confirm. Only the negative button, labelled as exit, is wired to
                // closeRoom, and the positive one is labelled cancel. Other members leave at once.
                if (isRoomOwner()) {
                    ConfirmDialog.show(
                        childFragmentManager,
                        title = getString(R.string.exit_room_title),
                        content = getString(R.string.exit_room_owner_desc),
                        negativeText = getString(R.string.exit_button),
                        positiveText = getString(R.string.cancel_button),
                        onClickNegative = {
                            closeRoom()
                        }
                    )
                } else {
                    closeRoom()
                }
            }
        })

        // A failed login closes without outRoomCallback, so the view model only has its room data
        // cleared.
        mRoomMinimizeViewModel.setLoginFailedCallback { code, msg ->
            closeRoom(callOutRoom = false)
        }
        mRoomMinimizeViewModel.setLoginRoomCallback {
            // A successful login goes through the same path as a RoomData EventBus post.
            it?.let { data ->
                onReceiveRoomData(data)
            }
        }

        // Asks for the current in-room data 500 ms after the view is set up.
        binding.root.postDelayed({
            mRoomMinimizeViewModel.getInRoomData()
        }, 500L)

        // Bound to viewLifecycleOwner, so it stops at onDestroyView. Family rooms show the family
        // avatar and other rooms show the owner's.
        mRoomMinimizeViewModel.getRoomData().observe(viewLifecycleOwner) {
            it?.let { data ->
                mRoomData = data
                if (data.roomInfo.isFamilyType()) {
                    binding.roomHostAvatar.load(data.family?.avatar)
                } else {
                    binding.roomHostAvatar.load(data.ownerInfo?.avatar)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the shared room data and stops the heartbeat when the view goes away, before the
        // binding is dropped below.
        mRoomMinimizeViewModel.setRoomData(null)
        mRoomMinimizeViewModel.stopHeartbeat()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // 强制回收 APng 动画
        (binding.iconIv.drawable as? ApngDrawable)?.let {
            it.stop()
            it.recycle()
        }
        avatarRotationAnimator?.cancel()
        avatarRotationAnimator = null
        _binding = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveRoomData(roomData: RoomData) {
        val micInfos = roomData.micInfos
        // Room data with no mic info is ignored entirely: nothing is stored, shown or started.
        if (micInfos.isNullOrEmpty()) {
            return
        }
        mRoomMinimizeViewModel.setRoomData(roomData)
        mRoomData = roomData
        updateInRoomState(true)
        if (roomData.roomInfo.isFamilyType()) {
            // Uses _binding? because this method is also called from the view model's login
            // callback, not only from EventBus.
            _binding?.roomHostAvatar?.load(roomData.family?.avatar)
        } else {
            _binding?.roomHostAvatar?.load(roomData.ownerInfo?.avatar)
        }
        // The heartbeat starts only after the view model holds the room data set above.
        mRoomMinimizeViewModel.startHeartbeat()
        mRoomMinimizeViewModel.setAgoraCallback()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onForbidRoomEvent(event: ForbidRoomEvent) {
        // Forbid events are ignored unless a room is active in this shortcut.
        if (mRoomData == null) {
            return
        }
        ActivityUtils.getTopActivity()?.let { activity ->
            ConfirmDialog.showForbidDialog(
                (activity as FragmentActivity).supportFragmentManager,
                event.forbidData.getTipMsg(ApiResultCode.FORBID_IN_ROOM)
            )
        }

        // Tags the exit with source "forbid" instead of the default "miniQuit" before it is passed
        // to outRoomCallback.
        closeRoom(source = "forbid")
    }

    /**
     * callOutRoom true hands the exit to the view model's outRoomCallback with source, while false
     * only clears the view model's room data; logout, global leave and login failure pass false.
     */
    private fun closeRoom(callOutRoom: Boolean = true, source: String = "miniQuit") {
        LoginRoomHelper.cancelInviteMicDown()
        mRoomMinimizeViewModel.roomOnMicInfoEvent()
        // The owner check runs before any of this method's clearing steps.
        if (mRoomMinimizeViewModel.isRoomOwner()) {
            mRoomMinimizeViewModel.uploadStopBoostLog()
        }
        // Hides the float and posts RoomCreateVisibleEvent(true).
        updateInRoomState(false)
        // Leaves both Agora channels so no audio or messaging session outlives the shortcut.
        clearAgora()
        mRoomMinimizeViewModel.stopHeartbeat()
        if (callOutRoom) {
            mRoomMinimizeViewModel.outRoomCallback(source)
        } else {
            mRoomMinimizeViewModel.setRoomData(null)
        }
        mRoomData = null
    }

    /**
     * 受到其他地方退出登录事件，关闭房间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(logoutEvent: LogoutEvent) {
        // Passes false, so no outRoomCallback is made for a logout.
        closeRoom(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginRoomSuccessEvent(loginRoomSuccessEvent: LoginRoomSuccessEvent) {
        // After 500 ms the shortcut is hidden and its data dropped, but Agora channels are not
        // left. The delayed block is skipped if the fragment is finishing.
        ThreadExecutor.runOnUIDelay({
            if (isFinishing()) return@runOnUIDelay
            mRoomMinimizeViewModel.setRoomData(null)
            mRoomMinimizeViewModel.stopHeartbeat()
            updateInRoomState(false)
            mRoomData = null
        }, 500)
    }

    private fun clearAgora() {
        val instance = AgoraHelper.getInstance()
        instance.leaveChannel()
        instance.leaveRtmChannel()
    }

    private fun updateInRoomState(isInRoom: Boolean) {
        // View updates are skipped without a binding, but the visibility event below is still
        // posted.
        _binding?.run {
            if (isInRoom) {
                // An APNG already on the view is restarted; otherwise the in-room animation is
                // loaded from raw resources in the view lifecycle scope.
                if (iconIv.drawable is ApngDrawable) {
                    (iconIv.drawable as ApngDrawable).start()
                } else {
                    iconIv.loadApng(R.raw.voice_animation_inroom, viewLifecycleOwner.lifecycleScope)
                }
                inRoomFloatLayout.setVisible(true)
                avatarRotationAnimator?.start()
            } else {
                (iconIv.drawable as? ApngDrawable)?.let {
                    it.stop()
                    it.recycle()
                }
                iconIv.setImageDrawable(null)
                inRoomFloatLayout.setVisible(false)
                avatarRotationAnimator?.pause()
            }
        }

        // Other screens get the inverse flag: visible creation entry while not in a room, hidden
        // while in one.
        EventBus.getDefault().post(RoomCreateVisibleEvent(!isInRoom))
    }

    /**
     * False when there is no room data. This check reads the fragment's own data, while closeRoom
     * asks the view model.
     */
    fun isRoomOwner() = mRoomData?.roomRole == "owner"

    /**
     * 重连成功后，重新获取房间数据
     */
    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveReConnectSuccessEvent(event: ReConnectSuccessEvent?) {
        // Only refetches room data when a room is active here.
        if (mRoomData == null) {
            return
        }
        mRoomMinimizeViewModel.getInRoomData()
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLockedRoomOwnerChanged(event: LockedRoomOwnerChanged) {
        mRoomData?.let {
            val data = event.lockRoomData
            val roomId = data.roomId
            // Only the current room is touched: its stored RoomData gets the new password in
            // place, and a channel message of type 14 carrying that password is added through the
            // view model.
            if (roomId == it.roomId) { // 修改当前房间数据
                it.password = data.password

                // 添加频道通知消息
                val chatData = ChannelMessage()
                chatData.type = 14
                chatData.content = data.password

                mRoomMinimizeViewModel.addChannelMessage(chatData)
            }
        }
    }

    /**
     * 全局退出房间事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLeaveRoom(event: LeaveRoomEvent) {
        // Passes false like logout, so no outRoomCallback is made.
        closeRoom(false)
    }
}
