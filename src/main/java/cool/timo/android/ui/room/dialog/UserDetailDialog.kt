/*
 * A bottom sheet card for one voice-room user. It shows their profile, follow state, family badge
 * and skills, and offers actions that depend on whether the viewer is that user, the room owner, a
 * family admin or an audit user. show() packs the user and a skill flag into arguments, and
 * onViewCreated reads them back. initView then wires the buttons, draws the passed SimpleUser at
 * once and refines the card from the fetched UserInfo. Room actions go to the caller's
 * OnActionListener, while follow and per-user volume are handled here through FollowActionHelper
 * and AgoraHelper. EventBus follow events keep the button in step between registration in initView
 * and unregistration in onDestroyView.
 */
package cool.timo.android.ui.room.dialog

import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.liveData
import cool.timo.android.R
import cool.timo.android.databinding.DialogUserDetailBinding
import cool.timo.android.event.AccountRemovedEvent
import cool.timo.android.event.FollowedEvent
import cool.timo.android.event.UnfollowedEvent
import cool.timo.android.helper.FollowActionHelper
import cool.timo.android.helper.config.GlobalConfigsHelper
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.helper.room.AgoraHelper
import cool.timo.android.helper.room.VoiceRoomViewModel
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.interfaces.LoadingListener
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.handleLoading
import cool.timo.android.inner.network.handleUnifiedManagement
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.utils.setVisible
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.inner.view.ConfirmDialog
import cool.timo.android.repository.model.GenderType
import cool.timo.android.repository.model.SimpleUser
import cool.timo.android.repository.model.UserInfo
import cool.timo.android.repository.model.UserProfile
import cool.timo.android.ui.chat.ChatActivity
import cool.timo.android.ui.user.activity.UserDetailActivity
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import splitties.resources.color

/**
 * Implements LoadingListener so handleLoading can toggle loadingView for both the follow requests
 * and the profile fetch.
 */
class UserDetailDialog : BaseDialogFragment(), LoadingListener {
    /**
     * show() writes these keys as literal strings, so renaming a key here or there breaks reading
     * the arguments.
     */
    private val PARAM_USER = "param_user"
    private val PARAM_IS_SHOW_SKILL = "param_is_show_skill"

    private lateinit var binding: DialogUserDetailBinding

    /**
     * Set only by show(). Every action call uses ?., so a dialog without a listener still opens
     * but forwards nothing.
     */
    var onActionListener: OnActionListener? = null

    /**
     * Shared with the hosting activity and read for seat index, owner and family-room flags and
     * roomData.
     */
    private val viewModel: VoiceRoomViewModel by activityViewModels()
    /**
     * Null until fetchUserInfo succeeds. Report, direct message data and updateFollowState all
     * depend on it.
     */
    private var userInfo: UserInfo? = null

    /**
     * Filled only in family rooms after the fetch, otherwise null, and handed to onClickAt.
     */
    private var targetUserRoomRole: String? = null

    private var isShowSkill: Boolean = true

    /**
     * Assigned in onViewCreated and reading it before that throws. fetchUserInfo later overwrites
     * its avatar, nick and intro.
     */
    lateinit var simpleUser: SimpleUser

    companion object {
        fun show(
            fm: FragmentManager,
            simpleUser: SimpleUser,
            isShowSkill: Boolean,
            onActionListener: OnActionListener
        ) {
            // Logged before the dialog is created, so it counts show attempts even if tryShow does
            // not display.
            LoggerUtils.roomPersonalInfoCardShow(simpleUser.userId)
            val dialog = UserDetailDialog()
            dialog.onActionListener = onActionListener
            val bundle = Bundle().apply {
                putParcelable("param_user", simpleUser)
                putBoolean("param_is_show_skill", isShowSkill)
            }
            dialog.arguments = bundle
            dialog.tryShow(fm)
        }
    }

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DialogUserDetailBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun autoAddNavPadding(): Boolean {
        return false
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun getTheme(): Int {
        return R.style.NoBgDialogFragmentStyle
    }

    override fun getWindowAnimations(): Int {
        return R.style.DialogBottomInAnimation
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments the method returns early: no listener is wired, simpleUser stays unset
        // and nothing is registered on EventBus.
        val args = arguments ?: return
        // requireNotNull throws if the parcel has no user under PARAM_USER.
        simpleUser = requireNotNull(args.getParcelable<SimpleUser>(PARAM_USER))
        isShowSkill = args.getBoolean(PARAM_IS_SHOW_SKILL, true)
        initView()
    }

    private fun initView() {
        binding.navView.let {
            val params = it.layoutParams
            // coerceAtLeast(1) keeps the spacer at least 1 px even when the navigation bar height
            // is 0.
            params.height = getNavigationBarHeight().coerceAtLeast(1)
            it.layoutParams = params
        }

        binding.avatarView.setOnClickListener {
            startUserDetailActivity()
        }

        val isCurrentUser = simpleUser.userId == CurrentUserHelper.getCurrentUserId()
        // A negative seat index means the user is not on a mic. It is read once, so the seat, mute
        // and volume controls reflect the seat state at opening.
        val speaking = viewModel.getMicIndexById(simpleUser.userId) >= 0
        val isFamilyRoom = viewModel.isFamilyRoom
        val isOwner = viewModel.isRoomOwner
        binding.imgAt.isVisible = !isCurrentUser
        binding.imgAt.setOnClickListener {
            tryHide()
            onActionListener?.onClickAt(simpleUser, targetUserRoomRole)
        }
        // On one's own card, follow, report and master options are hidden, and only leaving the
        // seat can be offered.
        if (isCurrentUser) {
            // 0. 下麦
            binding.followLayout.isVisible = false
            binding.imgReport.isVisible = false
            binding.masterOptionsLayout.isVisible = false
            // An owner of a non-family room gets no leave-seat button here, even while on a seat.
            if (speaking && (isFamilyRoom || !viewModel.isRoomOwner)) {
                // 家族房间只能自己下麦
                binding.tvLeaveSeat.isVisible = true
                binding.tvLeaveSeat.setOnClickListener {
                    onActionListener?.onClickOffMic(simpleUser)
                    tryHide()
                }
            }
        } else {
            // 1. 举报
            val isCustomer = GlobalConfigsHelper.getInstance().isCustomer(simpleUser.userId)
            // Report is hidden for customer-service and official accounts.
            binding.imgReport.setVisible(!isCustomer && !GlobalConfigsHelper.getInstance().isOfficeAccount(simpleUser.userId))
            binding.imgReport.setOnClickListener {
                // Does nothing until the fetch has filled userInfo.
                userInfo?.let { info ->
                    onActionListener?.onClickReport(info)
                    tryHide()
                }
            }
            // 2. 关注
            binding.followLayout.setVisible(true)
            binding.followStateTv.setOnClickListener {
                // isSelected mirrors the follow state that updateFollowState writes, so selected
                // means this click unfollows.
                val isFollowed = it.isSelected
                if (isFollowed) {
                    FollowActionHelper
                        .onClickFollowBtn(true, simpleUser.userId)
                        .observe(this@UserDetailDialog) {
                            handleLoading(it, this)
                        }
                } else {
                    // Either the fetched info or the passed user can carry each block flag. Each
                    // flag shows its own toast and stops before any request is sent.
                    if (userInfo?.block == true || simpleUser.block == true) {
                        showErrorToast(R.string.blocked_follow_desc)
                        return@setOnClickListener
                    }
                    if (userInfo?.blocked == true || simpleUser.blocked == true) {
                        showErrorToast(R.string.block_follow_desc)
                        return@setOnClickListener
                    }
                    FollowActionHelper
                        .onClickFollowBtn(false, simpleUser.userId)
                        .observe(this@UserDetailDialog) {
                            handleLoading(it, this)
                        }
                }
            }

            // 3. 私信
            binding.massageTv.setOnClickListener {
                // If the fetch has not finished, userProfile is passed as null.
                ChatActivity.start(requireContext(), userInfo?.userProfile, "room_card")
                tryHide()
            }

            // 4. 房主 -> 禁麦、踢人
            binding.masterOptionsLayout.isVisible = isOwner && !isFamilyRoom || CurrentUserHelper.isAuditUser()
            binding.layoutKick.setOnClickListener {
                // Kick does not close the card itself. The dialog is passed so the listener can
                // decide.
                onActionListener?.onClickKick(simpleUser, this)
            }
            // The seat button toggles between remove and invite, and mute is offered only to a
            // user already on a seat.
            if (speaking) {
                binding.tvSeat.text = getString(R.string.remove_button)
                binding.imgSeat.setImageResource(R.drawable.icon_remove_seat)
                binding.layoutMute.isVisible = true
            } else {
                binding.tvSeat.text = getString(R.string.invite_button)
                binding.imgSeat.setImageResource(R.drawable.icon_invite_seat)
                binding.layoutMute.isVisible = false
            }
            binding.layoutSeat.setOnClickListener {
                if (speaking) {
                    onActionListener?.onClickOffMic(simpleUser)
                } else {
                    onActionListener?.onClickInviteSeat(simpleUser)
                }
                tryHide()
            }

            binding.layoutBan.setOnClickListener {
                // The ban reaches the listener only through the confirm callback.
                ConfirmDialog.show(childFragmentManager,
                        title = getString(R.string.ban_user_title),
                        content = getString(R.string.ban_user_desc),
                        negativeText = getString(R.string.confirm_button_text)) {
                    onActionListener?.onClickBan(simpleUser)
                    tryHide()
                }
            }

            binding.layoutMute.setOnClickListener {
                onActionListener?.onClickMute(simpleUser)
                tryHide()
            }
        }

        // Draws from the passed user first so the card is filled while the fetch runs.
        updateUserProfile(simpleUser)
        fetchUserInfo()
        // Registered after simpleUser is set, because both subscribers compare against its userId.
        EventBus.getDefault().register(this)

        // Volume control applies only to another user who is on a seat.
        binding.imgVolume.isVisible = !isCurrentUser && speaking

        AgoraHelper.getInstance().micUserVolume.let {
            // 80 is the assumed volume when AgoraHelper has none stored for this user, the same
            // default showVolumeController uses.
            val volume = it[simpleUser.userId] ?: 80
            setVolumeResource(volume)
        }

        binding.userSkillView.showBackground = false
        binding.volumeBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Programmatic progress changes from the animator or the mute and max buttons only
                // refresh the icon. Those paths push the volume themselves.
                if (fromUser) {
                    changeMicUserVolume(progress)
                }
                setVolumeResource(progress)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Dragging cancels the pending auto-hide, and releasing schedules it again.
                handler.removeCallbacks(hideVolumeControllerRunnable)
            }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                autoHideVolumeController()
            }
        })

        binding.imgVolume.setOnClickListener {
            showVolumeController()
        }
        binding.imgMute.setOnClickListener {
            // The listener ignores non-user progress, so volume 0 is pushed explicitly after
            // moving the bar.
            binding.volumeBar.progress = 0
            changeMicUserVolume(0)
            autoHideVolumeController()
        }
        binding.imgMaxVolume.setOnClickListener {
            binding.volumeBar.progress = 100
            changeMicUserVolume(100)
            autoHideVolumeController()
        }

        // With skills off, the card switches to the chat background and grey text and icons.
        binding.imgBackgorund.isVisible = isShowSkill
        binding.layoutInfo.setBackgroundResource(if (isShowSkill) R.drawable.bg_game_sheet_dialog else R.drawable.bg_chat_sheet_dialog)
        if (!isShowSkill) {
            binding.tvMute.setTextColor(binding.tvMute.context.color(R.color.colorSecondary1))
            binding.tvSeat.setTextColor(binding.tvSeat.context.color(R.color.colorSecondary1))
            binding.tvBan.setTextColor(binding.tvBan.context.color(R.color.colorSecondary1))
            binding.tvKick.setTextColor(binding.tvKick.context.color(R.color.colorSecondary1))
            binding.followStateTv.setBackgroundResource(R.drawable.selector_user_followed)
            binding.imgReport.setImageResource(R.drawable.icon_report_grey)
            binding.imgAt.setImageResource(R.drawable.icon_at_grey)
        }

    }

    /**
     * Every call in this class leaves isNotify true, so the listener hears each volume change,
     * including the one replayed when the slider opens.
     */
    private fun changeMicUserVolume(volume: Int,isNotify: Boolean = true) {
        AgoraHelper.getInstance().changeMicUserVolume(simpleUser.userId, volume)
        if (isNotify) {
            onActionListener?.onUserVolumeChanged(simpleUser, volume)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowedEvent(followedEvent: FollowedEvent) {
        // Follow events for other users are ignored.
        if (followedEvent.targetUserId != simpleUser.userId) {
            return
        }
        // Uses the default isUpdateFansNum, so a live follow also moves fansNum by one.
        updateFollowState(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnfollowedEvent(unfollowedEvent: UnfollowedEvent) {
        if (unfollowedEvent.targetUserId != simpleUser.userId) {
            return
        }
        updateFollowState(false)
    }

    private fun startUserDetailActivity() {
        UserDetailActivity.start(requireContext(), simpleUser.userId, "room_card")
        tryHide()
    }

    private fun updateUserProfile(simpleUser: SimpleUser) {
        binding.avatarView.setSimpleUser(simpleUser, false)
        setGender(simpleUser.genderType)
        binding.userNameTv.text = simpleUser.nick
        binding.descTv.text = simpleUser.intro
        binding.descTv.isVisible = simpleUser.intro.isNotNullOrEmpty()
        if(CurrentUserHelper.isAuditUser()) {
            binding.tvHostUid.setVisible(true)
            // The user number is shown only to audit users.
            binding.tvHostUid.text = "No:" + simpleUser.no
        }else {
            binding.tvHostUid.setVisible(false)
        }
    }

    /**
     * Same layout as the SimpleUser overload, but fed from the fetched profile once it arrives.
     */
    private fun updateUserProfile(userProfile: UserProfile) {
        binding.avatarView.setUserProfile(userProfile, false)
        setGender(userProfile.getGenderType())
        binding.userNameTv.text = userProfile.nick
        binding.descTv.text = userProfile.intro
        binding.descTv.isVisible = userProfile.intro.isNotNullOrEmpty()
        if(CurrentUserHelper.isAuditUser()) {
            binding.tvHostUid.setVisible(true)
            binding.tvHostUid.text = "No:" + userProfile.no
        }else {
            binding.tvHostUid.setVisible(false)
        }
    }

    /**
     * UNKNOWN hides the icon but still uses the male background, and any other value leaves both
     * views unchanged.
     */
    private fun setGender(genderType: GenderType) {
        val imgGender = (binding.imgGender)
        when (genderType) {
            GenderType.FEMALE -> {
                imgGender.visibility = View.VISIBLE
                imgGender.setImageResource(R.drawable.icon_female)
                binding.imgBackgorund.setImageResource(R.drawable.bg_user_detail_female)
            }
            GenderType.MALE -> {
                imgGender.visibility = View.VISIBLE
                imgGender.setImageResource(R.drawable.icon_male)
                binding.imgBackgorund.setImageResource(R.drawable.bg_user_detail_male)
            }
            GenderType.UNKNOWN -> {
                imgGender.visibility = View.GONE
                binding.imgBackgorund.setImageResource(R.drawable.bg_user_detail_male)
            }
            else -> {}
        }
    }

    private fun fetchUserInfo() {
        // Runs on IO and emits PreExecute, then exactly one of Success, Failed or Error, then
        // Completed. The observer drives the loading view from all four.
        liveData(Dispatchers.IO) {
            emit(ApiResult.PreExecute)
            val result = try {
                val data = ApiClient.apiService.fetchUserInfo(simpleUser.userId).await()
                if (data.isSucceed) {
                    ApiResult.Success(data.data)
                } else {
                    ApiResult.Failed(data.status, data.msg, data.data)
                }
            } catch (e: Exception) {
                ApiResult.Error(e)
            }.apply {
                // apply returns the same result, so handleUnifiedManagement sees it before it is
                // emitted.
                handleUnifiedManagement(this)
            }
            emit(result)
            emit(ApiResult.Completed)
        }.observe(this) {
            handleLoading(it, this)
            if (it is ApiResult.Success) {
                // A Success with null data leaves userInfo null, so follow state and family roles
                // are not updated.
                userInfo = it.data
                if (userInfo != null) {
                    // Copies fresh values into simpleUser so later listener calls carry them. A
                    // missing userProfile copies nulls.
                    simpleUser.avatar = userInfo?.userProfile?.avatar
                    simpleUser.nick = userInfo?.userProfile?.nick
                    simpleUser.intro = userInfo?.userProfile?.intro
                }
                // isUpdateFansNum is false here because this is the server's state, not a change
                // made on this card.
                updateFollowState(userInfo?.follow == true, false)
                binding.familyBadge.setFamilyInfo(it.data?.family, "room_card")
                userInfo?.userProfile?.let { it1 -> updateUserProfile(it1) }
                binding.userSkillView.setUserInfo(userInfo)
                // Skills stay hidden when isShowSkill is false, regardless of what setUserInfo
                // did.
                if (!isShowSkill) {
                    binding.userSkillView.isVisible = false
                }
                // A removed account posts AccountRemovedEvent, and any exception from posting is
                // swallowed.
                if (userInfo?.remove == true) {
                    try {
                        EventBus.getDefault()
                            .post(AccountRemovedEvent(simpleUser.userId))
                    } catch (ignore: Exception) {
                    }
                }

                if (viewModel.isFamilyRoom) {
                    val roomData = viewModel.roomData
                    // A missing roomData or room role counts as "user".
                    val selfRole = roomData?.roomRole ?: "user"
                    val roomFamily = roomData?.family
                    // A target with no family defaults to 5 and therefore maps to "user".
                    val targetFamilyRole = userInfo?.family?.role ?: 5
                    // Family role 1 maps to the leader, 2 to an admin, 5 means no family role
                    targetUserRoomRole = if (roomFamily != null && roomFamily.id == userInfo?.family?.id && targetFamilyRole != 5) {
                        when (targetFamilyRole) {
                            1 -> {
                                "familyLeader"
                            }
                            2 -> {
                                "admin"
                            }
                            else -> {
                                "user"
                            }
                        }
                    }else {
                        "user"
                    }
                    // Worked cases: an admin viewing a "user" shows the options; an admin viewing
                    // an admin hides them because the roles are equal; a familyLeader viewing an
                    // admin shows them; a "user" viewing anyone hides them. This overrides the
                    // visibility set in initView.
                    if(!CurrentUserHelper.isAuditUser() && simpleUser.userId != CurrentUserHelper.getCurrentUserId() && viewModel.isFamilyRoomAdmin) {
                        // Family admins only get the master options for members ranked below them
                        binding.masterOptionsLayout.visibility =
                            if (selfRole == targetUserRoomRole
                                || selfRole != "familyLeader" && (selfRole != "admin" || targetUserRoomRole != "user")) View.GONE else View.VISIBLE
                    }

                }
            }
        }
    }

    override fun onDestroyView() {
        // Hiding first also removes the pending hide runnable, so it cannot run against a
        // destroyed view.
        hideVolumeController()
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun showLoading() {
        binding.loadingView.setVisible(true)
    }

    override fun hideLoading() {
        binding.loadingView.setVisible(false)
    }

    private fun updateFollowState(isFollowed: Boolean, isUpdateFansNum: Boolean = true) {
        // While userInfo is null nothing changes, not even the button, so a follow event that
        // arrives before the fetch is lost.
        userInfo?.let { info ->
            binding.followStateTv.isSelected = isFollowed
            binding.followStateTv.text =
                    getString(if (isFollowed) R.string.following_button else R.string.follow_button)
            info.follow = isFollowed
            if (isUpdateFansNum) {
                // The count is clamped at zero: 0 with an unfollow stays 0, and 10 with a follow
                // becomes 11.
                info.fansNum =
                    (info.fansNum + if (isFollowed) {
                        1
                    } else {
                        -1
                    }).coerceAtLeast(0)
            }
        }
    }

    /**
     * Callbacks for actions the card does not perform itself. Each receives the user the card was
     * opened for.
     */
    interface OnActionListener {
        fun onClickAt(simpleUser: SimpleUser, targetRoomRole: String?)
        fun onClickReport(userInfo: UserInfo)
        fun onClickMute(userInfo: SimpleUser)
        fun onClickBan(userInfo: SimpleUser)
        fun onClickInviteSeat(simpleUser: SimpleUser)
        fun onClickOffMic(simpleUser: SimpleUser)
        /**
         * Receives the dialog because kick, unlike the other actions, does not close the card
         * itself.
         */
        fun onClickKick(simpleUser: SimpleUser, dialog: UserDetailDialog)
        fun onUserVolumeChanged(userInfo: SimpleUser, volume: Int)
    }

    /**
     * Uses a single runnable instance, so removeCallbacks cancels every earlier scheduled hide.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val hideVolumeControllerRunnable = Runnable {
        hideVolumeController()
    }

    private fun autoHideVolumeController() {
        handler.removeCallbacks(hideVolumeControllerRunnable)
        // Restarts the 5000 ms countdown, so the slider hides five seconds after the last
        // interaction.
        handler.postDelayed(hideVolumeControllerRunnable, 5000)
    }

    private fun showVolumeController() {
        // An open slider is left as is, without re-animating or restarting the timer.
        if (binding.groupVolume.isVisible) {
            return
        }
        binding.groupVolume.visibility = View.VISIBLE
        (AgoraHelper.getInstance().micUserVolume[simpleUser.userId] ?: 80).let {
            if (binding.volumeBar.progress != it) {
                // Animates the bar over 300 ms. The listener sees fromUser false and only updates
                // the icon.
                ObjectAnimator.ofInt(binding.volumeBar, "progress", it).apply {
                    duration = 300
                }.start()
            }
            // Re-applies the stored volume, or 80, and notifies the listener even when it is
            // unchanged.
            changeMicUserVolume(it)
        }
        autoHideVolumeController()
    }

    private fun hideVolumeController() {
        // INVISIBLE rather than GONE keeps the slider's space so the layout does not shift.
        binding.groupVolume.visibility = View.INVISIBLE
        handler.removeCallbacks(hideVolumeControllerRunnable)
    }

    /**
     * A progress of 0 shows the mute icon, and any other value shows the volume icon in the blue
     * or grey set.
     */
    private fun setVolumeResource(progress: Int) {
        if(isShowSkill) {
            binding.imgVolume.setImageResource(if (progress == 0) R.drawable.icon_mute_blue else R.drawable.icon_volume)
        }else {
            binding.imgVolume.setImageResource(if (progress == 0) R.drawable.icon_mute_grey else R.drawable.icon_volume_grey)
        }
    }
}
