/*
 * Runs a live voice room screen. It joins the room through VoiceRoomViewModel and observes its
 * LiveData (room data, chat, audience, boost state, banners, music), redrawing seats, chat list,
 * input bar and room header as values arrive. refreshUI is the central redraw: it picks a seat
 * layout and adapter by room type and records that type in lastRoomType, so layouts are rebuilt
 * only when the type changes. Taps on seats, messages and menus become view-model calls or
 * dialogs, while VoiceRoomCallback and EventBus events handle kicks, closes, reconnects and bans
 * by leaving or re-joining. leaveRoom leaves the audio channels before finishing; minimizeRoom
 * finishes without leaving them.
 */
package cool.timo.android.ui.room

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.inputmethod.EditorInfo
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.postDelayed
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.timo.action.ActionUtils
import com.youth.banner.listener.OnBannerListener
import cool.timo.android.R
import cool.timo.android.databinding.ActivityVoiceRoomBinding
import cool.timo.android.databinding.PopRoomQuitMenuBinding
import cool.timo.android.event.AutoInviteUpMicEvent
import cool.timo.android.event.ForbidRoomEvent
import cool.timo.android.event.LeaveRoomEvent
import cool.timo.android.event.LockedRoomOwnerChanged
import cool.timo.android.event.LoginRoomSuccessEvent
import cool.timo.android.event.ReConnectSuccessEvent
import cool.timo.android.event.ShowUserDetailDialogEvent
import cool.timo.android.helper.config.ServerTimeHelper
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.helper.room.AgoraHelper
import cool.timo.android.helper.room.LoginRoomHelper
import cool.timo.android.helper.room.VoiceRoomViewModel
import cool.timo.android.helper.room.adapter.FrontAudienceListAdapter
import cool.timo.android.helper.room.adapter.RoomBannerAdapter
import cool.timo.android.helper.room.adapter.RoomChatAdapter
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.interfaces.VoiceRoomCallback
import cool.timo.android.inner.network.ApiResultCode
import cool.timo.android.inner.network.ForbidData
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.AtUserForegroundColorSpan
import cool.timo.android.inner.utils.AtUserHelper
import cool.timo.android.inner.utils.DataStoreUtils
import cool.timo.android.inner.utils.SpaceItemDecoration
import cool.timo.android.inner.utils.TimoLog
import cool.timo.android.inner.utils.dip
import cool.timo.android.inner.utils.initCap
import cool.timo.android.inner.utils.pickImage.PickImage
import cool.timo.android.inner.utils.screenWidth
import cool.timo.android.inner.utils.setVisible
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.inner.utils.showSuccessToast
import cool.timo.android.inner.view.ConfirmDialog
import cool.timo.android.inner.view.OptionItem
import cool.timo.android.inner.view.OptionsDialog
import cool.timo.android.inner.view.inset.KeyboardInsetsCallback
import cool.timo.android.inner.view.recyclerview.SmoothLinearLayoutManager
import cool.timo.android.repository.model.AtUserInfo
import cool.timo.android.repository.model.InviteUpMicData
import cool.timo.android.repository.model.KickUserData
import cool.timo.android.repository.model.LockRoomBody
import cool.timo.android.repository.model.MicInfo
import cool.timo.android.repository.model.PhotoImageMessage
import cool.timo.android.repository.model.RoomBanner
import cool.timo.android.repository.model.RoomData
import cool.timo.android.repository.model.RoomPublishState
import cool.timo.android.repository.model.SimpleUser
import cool.timo.android.repository.model.UserInfo
import cool.timo.android.ui.chat.bean.ChannelMessage
import cool.timo.android.ui.largerImage.LargerImageActivity
import cool.timo.android.ui.room.adapter.BaseMicAdapter
import cool.timo.android.ui.room.adapter.ChatRoomMicAdapter
import cool.timo.android.ui.room.adapter.GameRoomMicAdapter
import cool.timo.android.ui.room.adapter.OnMicListener
import cool.timo.android.ui.room.adapter.RoomActionAdapter
import cool.timo.android.ui.room.bean.RoomActionBean
import cool.timo.android.ui.room.dialog.AudienceDialog
import cool.timo.android.ui.room.dialog.ChangeRoomModeDialog
import cool.timo.android.ui.room.dialog.EditRoomAnnouncementDialog
import cool.timo.android.ui.room.dialog.GuideGameDialog
import cool.timo.android.ui.room.dialog.InviteFriendDialog
import cool.timo.android.ui.room.dialog.LockRoomDialog
import cool.timo.android.ui.room.dialog.LoungeDialog
import cool.timo.android.ui.room.dialog.RoomAnnouncementDialog
import cool.timo.android.ui.room.dialog.RoomBackgroundDialog
import cool.timo.android.ui.room.dialog.RoomSettingDialog
import cool.timo.android.ui.room.dialog.SendGameIdDialog
import cool.timo.android.ui.room.dialog.UserDetailDialog
import cool.timo.android.ui.room.dialog.VoiceMusicDialog
import cool.timo.android.ui.room.fragment.AudienceFragmentParams
import cool.timo.android.ui.room.view.BoostRoomView
import java.util.ArrayList
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlin.math.abs
import kotlin.math.max
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VoiceRoomActivity : BaseActivity() {

    /**
     * Read in onCreate from the "FROM_CREATE_ROOM" extra. When true, the boost view may show its
     * tip, and the audience panel does not auto-open if its only member is the current user.
     */
    var fromCreate: Boolean = false

    /**
     * Room type seen by the previous refreshUI. A different incoming type triggers the seat-layout
     * switch and clears float animations. It is null before the first refresh, so the first room
     * data always builds a layout.
     */
    private var lastRoomType: String? = null

    /**
     * Wall-clock time of the last onStop. It is 0 after a resume or a fresh initData, and onResume
     * compares it with AUTO_REFRESH_INTERVAL to decide whether to refetch seats.
     */
    private var activityStopTime: Long = 0L

    internal lateinit var viewModel: VoiceRoomViewModel

    private val logger = TimoLog("VoiceRoomActivity")

    /**
     * Seat grid adapter. changeGameType swaps in a GameRoomMicAdapter, and changeChatType or
     * changeFamilyType swap in a ChatRoomMicAdapter, so always read it through this field.
     */
    private var mVoiceRoomUserAdapter: BaseMicAdapter? = null
    private var mFrontAudienceListAdapter: FrontAudienceListAdapter? = null
    internal lateinit var mBinding: ActivityVoiceRoomBinding
    private var mRoomChatAdapter: RoomChatAdapter? = null
    /**
     * Assigned in initView. The chat insert observer and every scroll helper read it, so none of
     * them may run before initView.
     */
    private lateinit var mMessageLayoutManager: LinearLayoutManager

    // @用户 的记录
    private var currentAtUser: AtUserForegroundColorSpan? = null

    // 禁止用户发言的的信息
    private var forbidInRoomData: ForbidData? = null

    companion object {
        private var isInVoiceRoom: Boolean = false

        /**
         * Starts the room screen with the room data under "data". A null fromCreate is stored as
         * null, which onCreate reads back as false. A null firstEnterRoom is stored as false.
         */
        fun start(context: Context, roomData: RoomData, fromCreate: Boolean? = null, firstEnterRoom: Boolean? = null) {
            val intent = Intent(context, VoiceRoomActivity::class.java)
            intent.putExtra("data", roomData)
            intent.putExtra("FROM_CREATE_ROOM", fromCreate)
            intent.putExtra("firstEnterRoom", firstEnterRoom ?: false)
            context.startActivity(intent)
        }
    }

    private val micListener: OnMicListener = object : OnMicListener {
        override fun onClickMic(micIndex: Int) {
            // A click on an index beyond the seat list, or before any room data has arrived, is
            // ignored.
            val micInfo = viewModel.mRoomData.value?.micInfos?.getOrNull(micIndex) ?: return
            if (micInfo.occupy == true) {
                showUserDetail(micInfo)
            } else {
                // Owners and family admins get the seat options menu for an empty seat, whether or
                // not it is locked, instead of sitting down.
                if (viewModel.isRoomOwner || viewModel.isFamilyRoomAdmin) {
                    showOrderCloseMicDialog(
                        isSeatLocked = "lock" == micInfo.micState,
                        currentMicIndex = micIndex,
                    )
                } else {
                    if ("lock" == micInfo.micState) {
                        showErrorToast(R.string.lock_seat_toast)
                    } else {
                        // myIndex -1 means the current user holds no seat, so they request this
                        // seat through the permission check. A seated user instead moves by
                        // swapping their seat with the clicked one.
                        val myIndex = viewModel.myIndex
                        if (myIndex == -1) {
                            upMic(index = micIndex, source = "mic")
                        } else {
                            viewModel.swapMic(myIndex, micIndex)
                        }
                    }
                }
            }
        }
    }

    /**
     * Created on first photo pick, with no locking. Only the first photo in a result is sent to
     * the view model; any further photos are not used.
     */
    private val pickImage: PickImage by lazy(LazyThreadSafetyMode.NONE) {
        PickImage(
            this,
            false,
            PickImage.OnUpdateImageListener { photos, _ ->
                photos?.firstOrNull()?.let {
                    viewModel.sendPhoto(photo = it)
                }
            },
            PickImageLoadingAdapter(activity = this),
        )
    }

    /**
     * Exit menu popup, built on the first showCloseMenu. Minimize keeps the room joined through
     * minimizeRoom. Exit asks the owner to confirm and then leaves with the "quit" source; other
     * users leave at once.
     */
    private val closeMenuPopWindow: PopupWindow by lazy(LazyThreadSafetyMode.NONE) {
        val bindingPop = PopRoomQuitMenuBinding.inflate(layoutInflater)
        // The last argument makes the popup focusable, so it receives key events such as back
        // while it is shown.
        PopupWindow(bindingPop.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            bindingPop.imgMinimize.setOnClickListener { minimizeRoom() }
            bindingPop.imgExit.setOnClickListener {
                if (viewModel.isRoomOwner) {
                    ConfirmDialog.show(
                        supportFragmentManager,
                        getString(R.string.exit_room_title),
                        getString(R.string.exit_room_owner_desc),
                        getString(R.string.exit_button),
                        getString(R.string.cancel_button),
                        onClickPositive = { leaveRoom(true, "quit") }
                    )
                } else {
                    leaveRoom(true, "quit")
                }
            }
            // Turning clipping off lets the popup extend past the screen bounds it would otherwise
            // be clipped to, since it is placed at the very top.
            isClippingEnabled = false
        }
    }

    // true 表示有观众时自动展开观众面板
    private var audienceAutoOpen = true

    /**
     * Three minutes in milliseconds (3 × 60 × 1000 = 180000). onResume refetches the seat list
     * when the activity was stopped at least this long.
     */
    private val AUTO_REFRESH_INTERVAL = 3 * 60 * 1000

    /**
     * Body of the mRoomData observer: every room data emission fully redraws the screen through
     * refreshUI.
     */
    private fun onCreateLambda0(activity: VoiceRoomActivity, data: RoomData) {
        activity.refreshUI(data)
    }
    /**
     * Body of the editBackground observer. Family rooms are skipped because refreshUI paints them
     * with the family avatar. With no new URL, the stored room background is reloaded over the
     * room-type default. With a new URL, the current image stays as placeholder until the new one
     * arrives, so the background is never blank in between.
     */
    private fun onCreateLambda1(activity: VoiceRoomActivity, s: String?) {
        if (!activity.viewModel.isFamilyRoom) {
            activity.mBinding.imgBackgroundMask.visibility = View.GONE
            // 如果没有背景图使用房间类型背景
            val isChatRoom = activity.viewModel.roomData?.roomInfo?.isChatType() == true
            val type = if (isChatRoom) {
                R.drawable.bg_chat_room
            } else {
                R.drawable.bg_game_room
            }
            // 如果有新背景，先用当前背景图占位
            if (s.isNullOrEmpty()) {
                Glide.with(activity).load(activity.viewModel.roomData?.roomInfo?.background)
                    .placeholder(type).centerCrop().dontAnimate().into(activity.mBinding.imgBackground)
            } else {
                Glide.with(activity).load(s).centerCrop()
                    .placeholder(activity.mBinding.imgBackground.drawable)
                    .dontAnimate()
                    .into(activity.mBinding.imgBackground)
            }
        }
    }
    /**
     * Gives the chat adapter a mutable copy of the emitted list rather than the LiveData value
     * itself.
     */
    private fun onCreateLambda2(activity: VoiceRoomActivity, list: kotlin.collections.List<ChannelMessage>) {
        activity.mRoomChatAdapter?.setData(list.toMutableList())
    }
    /**
     * Keeps the audience strip and the expandable audience panel in step with the audience list.
     * An empty list collapses the panel if it is not already collapsed. A non-empty list expands
     * it only while audienceAutoOpen holds and the panel is fully collapsed (progress 0).
     */
    private fun onCreateLambda3(activity: VoiceRoomActivity, list: kotlin.collections.List<SimpleUser>) {
        if (activity.mFrontAudienceListAdapter != null) {
            val size = list.size
            activity.mFrontAudienceListAdapter?.setData(list)
            if (size <= 0) {
                if (activity.mBinding.layoutAudience.progress != 0f) {
                    activity.mBinding.layoutAudience.transitionToStart()
                }
            } else {
                if (activity.audienceAutoOpen && activity.mBinding.layoutAudience.progress == 0f) {
                    // 仅在首次进入时如果只有一个人且该人是自己不展开
                    if (!(activity.fromCreate && size == 1 && list.getOrNull(0) != null && list[0].userId == CurrentUserHelper.getCurrentUserId())) {
                        activity.mBinding.layoutAudience.transitionToEnd()
                    }
                }
            }
        }
    }
    /**
     * Formats the audience count label. While the panel is not fully open (progress not 1), counts
     * of four or more digits are cut to the first digit plus an ellipsis, so 1234 shows "1..." and
     * 999 stays "999". A null count is treated as 0, which also hides the arrow.
     */
    private fun onCreateLambda4(activity: VoiceRoomActivity, integer: Int?) {
        val isOpen = activity.mBinding.layoutAudience.progress == 1f
        activity.mBinding.tvAudienceCount.text = if (!isOpen && (integer ?: 0).toString().length >= 4)
            (integer ?: 0).toString().substring(0, 1) + "..."
        else (integer ?: 0).toString()
        activity.mBinding.imgAudienceMoreArrow.visibility = if (isOpen || (integer ?: 0) <= 0) View.GONE else View.VISIBLE
    }
    /**
     * The boost control is shown only to the owner or a family admin, and only when the publish
     * state yields a boost state. Both branches re-run checkBarrierMargin because the boost view's
     * visibility is one of its inputs.
     */
    private fun onCreateLambda5(activity: VoiceRoomActivity, state: RoomPublishState?) {
        val boostState = state?.getBoostState()
        if (boostState != null && (activity.viewModel.isFamilyRoomAdmin || activity.viewModel.isRoomOwner)) {
            // 家族房管理员和房主可见
            activity.mBinding.boostRoom.visibility = View.VISIBLE
            activity.mBinding.boostRoom.changeState(boostState, state?.publishCountdown ?: 0L)
            activity.checkBarrierMargin()
        } else {
            activity.mBinding.boostRoom.visibility = View.GONE
            activity.mBinding.boostRoom.changeState(0)
            activity.checkBarrierMargin()
        }
    }
    /**
     * Refreshes the seats' speaking indicators on each speakingRefresh emission. Any exception
     * from the adapter is printed and swallowed, so a failed refresh does not end the screen.
     */
    private fun onCreateLambda6(activity: VoiceRoomActivity, b: Boolean?) {
        try {
            // 刷新说话状态
            activity.mVoiceRoomUserAdapter?.refreshSpeak()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    /**
     * Runs when the soft-keyboard height changes. A positive height i sizes the emoji panel to i
     * plus its bottom padding (the navigation bar height set in updateStatusBar), so the panel can
     * take the keyboard's place at the same height. For example, an 800 px keyboard with 48 px
     * padding gives 848 px. A height of 0 leaves the last size, and params are rewritten only when
     * the value differs.
     */
    private fun onCreateLambda8(activity: VoiceRoomActivity, i: Int) {
        if (i > 0) {
            // 表情面板高度设为传入高度加底部内边距
            val layoutParams = activity.mBinding.emojiView.layoutParams
            if (layoutParams.height != activity.mBinding.emojiView.paddingBottom + i) {
                val padding = activity.mBinding.emojiView.layoutParams as ConstraintLayout.LayoutParams
                padding.height = i + activity.mBinding.emojiView.paddingBottom
                activity.mBinding.emojiView.layoutParams = padding
            }
        }
    }
    private fun onCreateLambda9(onPositionChanged: (Int?) -> Unit, integer: Int?) {
        onPositionChanged(integer)
    }
    /**
     * Reacts to the player state. While playing, it refreshes the song label from the current
     * position and spins the music icon. The first time, that is a new endless 3-second linear
     * rotation about the icon's centre; later, the existing animation is restarted. Any other
     * state cancels the spin and clears the label's selected state.
     */
    private fun onCreateLambda10(activity: VoiceRoomActivity, onPositionChanged: (Int?) -> Unit, instance: RoomMusicHelper, playState: RoomMusicHelper.PlayState?) {
        // 播放时旋转音乐图标
        val anim = activity.mBinding.imgMusic.animation
        if (playState == RoomMusicHelper.PlayState.PLAYING) {
            onPositionChanged(instance.currentPosition.value?: -1)
            if (anim == null) {
                val rotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                rotateAnimation.duration = 3000
                rotateAnimation.repeatCount = Animation.INFINITE
                rotateAnimation.repeatMode = Animation.RESTART
                rotateAnimation.interpolator = LinearInterpolator()
                activity.mBinding.imgMusic.startAnimation(rotateAnimation)
            } else {
                anim.reset()
                anim.start()
            }
        } else {
            anim?.cancel()
            activity.mBinding.tvMusic.isSelected = false
        }
    }
    /**
     * Feeds the banner and hides its group when the list is null or empty. INVISIBLE rather than
     * GONE keeps the group's space in the layout.
     */
    private fun onCreateLambda11(activity: VoiceRoomActivity, list: kotlin.collections.List<*>?) {
        activity.mBinding.bannerView.setDatas(list)
        activity.mBinding.bannerGroup.visibility = if (list.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Order matters here. The binding and view model exist before initView wires the adapters.
     * Observers are attached after initView because they write into those adapters. initData logs
     * in only after the callbacks below are set, so login results have a receiver.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityVoiceRoomBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        logger.i("onCreate()")
        viewModel = ViewModelProvider(this).get(VoiceRoomViewModel::class.java)
        fromCreate = intent?.getBooleanExtra("FROM_CREATE_ROOM", false) ?: false
        // Coming back from a minimized room turns off audience auto-open.
        audienceAutoOpen = !(viewModel.mRoomData.value?.isFromMinimize ?: false)
        initView()
        viewModel.mRoomData.observe(this) { onCreateLambda0(this, it) }
        viewModel.editBackground.observe(this) { onCreateLambda1(this, it) }
        viewModel.mRoomChatMessageData.observe(this) { onCreateLambda2(this, it) }
        viewModel.mFrontAudienceLiveData.observe(this) { onCreateLambda3(this, it) }
        viewModel.audienceCount.observe(this) { onCreateLambda4(this, it) }
        viewModel.roomPublishState.observe(this) { onCreateLambda5(this, it) }
        viewModel.speakingRefresh.observe(this) { onCreateLambda6(this, it) }
        // Registered on the window here and unregistered in onDestroy.
        KeyboardUtils.registerSoftInputChangedListener(window) { onCreateLambda8(this, it) }
        val musicHelper = RoomMusicHelper.getInstance()
        // Shows the playing song's name, or the plain music label when no song is at that position.
        val onPositionChanged: (Int?) -> Unit = { position ->
            val song = musicHelper.playList.getOrNull(position ?: -1)
            if (song != null) mBinding.tvMusic.text = song.name else mBinding.tvMusic.setText(R.string.music_label)
            mBinding.tvMusic.isSelected = song != null
        }
        // Position changes and play-state changes both go through onPositionChanged, so the label
        // follows one rule. A null, -1 or out-of-range position falls back to the plain music
        // label.
        musicHelper.currentPosition.observe(this) { onCreateLambda9(onPositionChanged, it) }
        musicHelper.currentState.observe(this) { onCreateLambda10(this, onPositionChanged, musicHelper, it) }
        viewModel.bannerList.observe(this) { onCreateLambda11(this, it) }
        // The boost view gets the tips layout to toggle, and tips are allowed only for a room
        // opened right after creating it.
        mBinding.boostRoom.layoutTips = mBinding.layoutBoostRoomTips
        mBinding.boostRoom.canShowTip = fromCreate
        mBinding.boostRoom.listener = object : BoostRoomView.OnActionListener {
            // A boost from this button is tagged with the "button" source; the chat card uses
            // "message".
            override fun boost() = publishRoom("button")

            // Asks for confirmation before stopping a boost, quoting the cooling time left. The
            // confirm action is handed to CancelBoostAction along with the publish state read
            // here.
            override fun cancelBoost() {
                val publishState = viewModel.roomPublishState.value
                // Remaining cooling time in whole seconds, never below 0.
                val cool = max(0L, ((publishState?.coolingTime ?: 0L) - ServerTimeHelper.getInstance().serverClock) / 1000)
                // For example, a coolingTime 90,500 ms ahead of the server clock gives 90 seconds.
                // A cooling time already in the past gives 0.
                ConfirmDialog.show(
                    supportFragmentManager,
                    getString(R.string.stop_boost_title),
                    getString(R.string.stop_boost_desc, cool.toString()),
                    negativeText = getString(R.string.confirm_button_text),
                    onClickNegative = CancelBoostAction(publishState, this@VoiceRoomActivity)
                )
            }
        }
        // Room-level outcomes from the view model. A failed login, a kick and a room close all
        // leave the room and then toast the reason. onOutRoom leaves without a toast. A seat
        // invitation asks first, and InviteUpMicListener handles the take-seat button.
        viewModel.setVoiceRoomCallback(object : VoiceRoomCallback {
            override fun onLoginVoiceRoomFailed(errorCode: Int, errorMsg: String?) {
                leaveRoom()
                showErrorToast(errorMsg)
            }

            override fun onLoginRoomSuccess(roomData: RoomData?) {}

            override fun onKickUser(kickUserData: KickUserData?) {
                leaveRoom()
                showErrorToast(R.string.being_kicked_toast)
            }

            override fun onInviteUpMicData(inviteUpMicData: InviteUpMicData?) {
                ConfirmDialog.show(
                    supportFragmentManager,
                    getString(R.string.owner_Invite_seat_desc),
                    null,
                    negativeText = getString(R.string.take_seat_button),
                    onClickNegative = InviteUpMicListener(this@VoiceRoomActivity, inviteUpMicData)
                )
            }

            override fun onRoomClose() {
                leaveRoom()
                showErrorToast(R.string.room_closed_toast)
            }

            override fun onOutRoom() = leaveRoom()

            // Joins the room again; the re-login leaves the room if it is closed.
            override fun onNotInRoom() = LoginRoomHelper.loginRoom(
                this@VoiceRoomActivity, viewModel.roomId, viewModel.roomData?.seq,
                viewModel.roomData?.enterSource, true, inRoomFailed = NotInRoomListener(this@VoiceRoomActivity)
            )
        })
        // Game ids and emojis from seated users float over their avatar.
        viewModel.onReceiveGameId = { uid, gameId, index ->
            mVoiceRoomUserAdapter?.getAvatarViewByIndex(index)?.let { view ->
                val position = IntArray(2)
                view.getLocationInWindow(position)
                // The game id is anchored at the avatar's top edge in window coordinates,
                // horizontally centred. For example, an avatar at x=100 with width 60 anchors at
                // x=130.
                mBinding.floatView.onReceiveGameId(uid, gameId, position[0] + view.width / 2, position[1], index)
            }
        }
        // Returns true when the seat's avatar view exists and the animation was started, and false
        // when no view was found for that index.
        viewModel.onReceiveEmoji = { uid, emoji, index ->
            mVoiceRoomUserAdapter?.getAvatarViewByIndex(index)?.let { view ->
                val position = IntArray(2)
                view.getLocationInWindow(position)
                // Unlike game ids, emojis get the avatar's top-left corner and its full width and
                // height.
                mBinding.floatView.onReceiveAnimation(uid, emoji, position[0], position[1], view.width, view.height, index)
                true
            } ?: false
        }
        // False on first launch, so the intent's room data is not re-applied; only onNewIntent
        // passes true.
        initData(intent, false)
        // Guarded because EventBus throws when a subscriber that is already registered registers
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        logger.i("onNewIntent()")
        // Re-runs the join on this same instance with the new intent, applying its room data as
        // the source.
        initData(intent, true)
    }

    /**
     * Shared by onCreate and onNewIntent. A null intent just finishes the screen. Otherwise it
     * posts LoginRoomSuccessEvent before the login starts and resets the stop timer so onResume
     * will not refetch. For a new intent, it applies the parcelable room data, ignoring extras
     * that fail to parse. It then asks the view model to log in.
     */
    private fun initData(initIntent: Intent?, isFromNewIntent: Boolean) {
        if (initIntent == null) {
            finish()
            return
        }
        // 通知加入语音房
        EventBus.getDefault().post(LoginRoomSuccessEvent())
        activityStopTime = 0L
        if (isFromNewIntent) {
            var roomData: RoomData? = null
            try {
                roomData = initIntent.getParcelableExtra("data")
            } catch (ignore: Exception) {}
            if (roomData != null) {
                viewModel.setFromSource(roomData)
            }
        }
        viewModel.loginVoiceRoom()
    }

    /**
     * Leaves both the AgoraHelper voice channel and its RTM channel. leaveRoom calls this;
     * minimizeRoom does not.
     */
    private fun clearAgora() {
        // 清理一下音频资源
        AgoraHelper.getInstance().leaveChannel()
        AgoraHelper.getInstance().leaveRtmChannel()
    }

    private fun refreshUI(roomData: RoomData) {
        val roomType = roomData.roomInfo.roomType
        // Chat and game are matched by comparing the roomType string directly, while family uses
        // isFamilyType(). The family check therefore only applies when the type is not "chat".
        val isChatRoom = roomData.roomInfo.roomType == "chat"
        val isGameRoom = roomData.roomInfo.roomType == "game"
        val isFamilyRoom = roomData.roomInfo.isFamilyType()

        if (mBinding.roomNameView.text != roomData.roomInfo.roomName) {
            mBinding.roomNameView.setText(roomData.roomInfo.roomName)
        }
        mBinding.roomMode.text = roomData.roomInfo.clientType.initCap()
        //设置是否可以改变模式
        val isRoomOwner = viewModel.isRoomOwner
        // Switching mode is an owner action, so both the mode chip and its arrow follow
        // isRoomOwner.
        mBinding.layoutMode.isVisible = isRoomOwner
        mBinding.imgModeArrow.isVisible = isRoomOwner


        val micInfos: List<MicInfo> = roomData.micInfos
        //我是否有麦位
        val myMicInfo = getMyMicInfo(micInfos)
        val hasMyMic = myMicInfo != null
        if (hasMyMic) {
            mBinding.ivSwitchVoice.setVisible(true)
            mBinding.imgMore.visibility = View.VISIBLE
            val isMicOpen = "open" == myMicInfo?.micState
            mBinding.ivSwitchVoice.isSelected = isMicOpen
            // Only micState "open" unmutes. Any other value, including null, mutes local audio.
            AgoraHelper.getInstance().muteAudio(!isMicOpen)
            mBinding.imgKeyboard.visibility = View.GONE
            mBinding.tvJoinTeam.visibility = View.GONE
            mBinding.messageView.visibility = View.VISIBLE
            mBinding.imgEmoji.visibility = View.VISIBLE
        } else {
            mBinding.ivSwitchVoice.setVisible(false)
            mBinding.imgMore.visibility = View.GONE
            AgoraHelper.getInstance().muteAudio(true)
            mBinding.imgKeyboard.visibility = View.VISIBLE
            mBinding.tvJoinTeam.visibility = View.VISIBLE
            mBinding.messageView.visibility = View.GONE
            mBinding.imgEmoji.visibility = View.GONE
            //检测是否还有空麦
            if (hasEmptyMic(micInfos)) {
                mBinding.tvJoinTeam.isEnabled = true
                mBinding.tvJoinTeam.alpha = 1F
                mBinding.tvJoinTeam.setText(if (isGameRoom) R.string.join_team_button else R.string.take_seat_button)
            } else {
                mBinding.tvJoinTeam.isEnabled = false
                mBinding.tvJoinTeam.alpha = 0.5F
                mBinding.tvJoinTeam.setText(if (isGameRoom) R.string.team_full_label else R.string.seat_full_label)
            }
        }
        if (isChatRoom) {
            val micSize = micInfos.size
            // For chat rooms the grid is re-laid when the type changed or the seat count differs
            // from the adapter's. For example, going from 8 seats to 5 re-picks the columns and
            // clears float animations.
            val needChange = lastRoomType != roomType || (mVoiceRoomUserAdapter?.getMicCount() ?: 0) != micSize
            if (needChange) {
                changeChatTypeMicCount(micSize)
                //清空房间动画
                mBinding.floatView.release()
            }
            mBinding.tvLevels.isVisible = true;
            mBinding.tvLevels.text = getString(R.string.chat_room_title_tips)
            mBinding.imgRoomType.setImageResource(R.drawable.icon_chat_room_type)
        } else if (isFamilyRoom) {
            // Family rooms apply the same seat-count check but leave float animations alone here.
            // The type-switch block below clears them when the type changes.
            val micSize = micInfos.size
            val needChange = if (lastRoomType == roomType) {
                (mVoiceRoomUserAdapter?.getMicCount() ?: 0) != micSize
            } else {
                true
            }
            if (needChange) {
                changeChatTypeMicCount(micSize)
            }
            mBinding.tvLevels.isVisible = true;
            mBinding.tvLevels.text = getString(R.string.family_label)
            mBinding.imgRoomType.setImageResource(R.drawable.icon_family_room_type_square)
        } else {
            // Game rooms show the action row only to seated users and build a level label from
            // roomSkillLevels. Null shows nothing, an empty list shows the unlimited label, and
            // one level shows its name. Several levels show the first and last joined, for example
            // "A - C".
            changeActionListVisible(hasMyMic)
            var rankText: String? = null
            val roomSkillLevels = roomData.roomInfo.roomSkillLevels
            if (roomSkillLevels == null) {
                rankText = null
            } else if (roomSkillLevels.isEmpty()) {
                rankText = getString(R.string.unlimit_label)
            } else if (roomSkillLevels.size == 1) {
                rankText = roomSkillLevels[0].levelName
            } else {
                val first = roomSkillLevels.first()
                val last = roomSkillLevels.last()
                rankText = first.levelName + " - " + last.levelName
            }
            val modeText = roomData.roomInfo.clientType.initCap()
            // The label joins a fixed prefix, the capitalised mode and the level text with middle
            // dots. The level part is dropped when it is null or empty.
            val textView = "MLBB · $modeText"
            mBinding.tvLevels.text = if (rankText.isNullOrEmpty()) textView else "$textView · $rankText"
            mBinding.tvLevels.isVisible = true
            mBinding.imgRoomType.setImageResource(R.drawable.icon_game_room_type)
        }

        //检测是否需要刷新房间
        if (lastRoomType != roomType) {
            //清空房间动画
            mBinding.floatView.release()
            // changeChatType and changeFamilyType keep the grid chosen by changeChatTypeMicCount
            // above and change only margins, background and adapter. changeGameType sets its own
            // five-column grid.
            if (isChatRoom) {
                changeChatType()
            } else if (isFamilyRoom) {
                changeFamilyType()
            } else {
                changeGameType()
            }

        }

        //房间背景
        val needNext = isRoomOwner && !viewModel.editBackground.value.isNullOrEmpty()
        if (isFamilyRoom || needNext) {
            if (isFamilyRoom) {
                mBinding.imgBackgroundMask.isVisible = true
                Glide.with(this).load(roomData.family?.avatar)
                    .dontAnimate().centerCrop()
                    .into(mBinding.imgBackground)
            }
        } else {
            mBinding.imgBackgroundMask.isVisible = false
            //Glide占位图，优先使用当前背景
            var bgRes: Drawable? = mBinding.imgBackground.drawable
            val load = Glide.with(this).load(roomData.roomInfo.background)
            if (bgRes != null) {
                load.placeholder(bgRes)
            } else {
                val placeholderRes = if (isChatRoom) {
                    R.drawable.bg_chat_room
                } else {
                    R.drawable.bg_game_room
                }
                load.placeholder(placeholderRes)
            }
            load
                .dontAnimate().centerCrop()
                .into(mBinding.imgBackground)
        }

        //刷新麦位
        mVoiceRoomUserAdapter?.setMicData(micInfos)
        (mVoiceRoomUserAdapter as? ChatRoomMicAdapter)?.isFamilyRoom = isFamilyRoom
        //如果存在动画，查看动画是否被关闭
        if (mBinding.floatView.childCount > 0) {
            // While float animations are on screen, each seat's user id is collected (0 for seats
            // without one), and floatView checks its animations against that list.
            val userIds = ArrayList<Long>()
            for (micInfo in micInfos) {
                userIds.add(micInfo.userId ?: 0L)
            }
            mBinding.floatView.checkUserId(userIds)
        }

        //游戏房间中新用户、房主或审核用户显示昵称颜色
        val nameColor = isGameRoom
                && (roomData.newUserShowFlag == true || viewModel.isRoomOwner || CurrentUserHelper.isAuditUser())
        // The same flag drives name colouring in both the chat list and the seat grid.
        mRoomChatAdapter?.setShowCuteNewColor(nameColor)
        mRoomChatAdapter?.setRoomType(roomType)
        mVoiceRoomUserAdapter?.setShowCuteNameColor(nameColor)

        // Recorded only after all the type-dependent work, so every check above compares against
        // the previous refresh's type.
        lastRoomType = roomType
        //房主或者队长显示
        val isVisible = viewModel.isRoomOwner || viewModel.isRoomLeaderAndOnMic;
        mBinding.layoutMusic.isVisible = isVisible
        if (!mBinding.layoutMusic.isVisible) {
            //恢复点歌动画状态，停止播放
            mBinding.imgMusic.clearAnimation()
            RoomMusicHelper.resetMusic()
        }
        // The lock icon mirrors the room's locked flag on every refresh.
        changeLockState(roomData.roomInfo.isLockedRoom())
        //房间公告
        mBinding.imgNotice.isVisible = !roomData.roomInfo.notice.isNullOrEmpty()
        // Family rooms pass their family info to the top badge; every other room passes null.
        mBinding.roomFamilyBadge.setFamilyInfo(
            if (isFamilyRoom) roomData.family else null,
            "room_top"
        )

        //当前房间类型相关视图调整
        checkBarrierMargin(isGameRoom)
    }

    /**
     * Sets the seat barrier's top margin in dp. Game rooms get 16. Other rooms get 12 when the
     * mode chip, boost view and music row are all gone, and 0 otherwise. The default argument
     * reads the current room type at call time, so observers can call this with no argument.
     */
    private fun checkBarrierMargin(isGameType: Boolean = viewModel.roomData?.roomInfo?.isGameType() ?: false) {
        mBinding.micTopBarrier.setDpMargin(
                if (isGameType) 16 else if (mBinding.layoutMode.isGone &&
                        mBinding.boostRoom.isGone
                        && mBinding.layoutMusic.isGone)
                    12
                else 0
        )
    }

    private fun showUserDetail(micInfo: MicInfo) {
        // A seat without a user id opens nothing. Otherwise its nick, avatar and gender fill the
        // SimpleUser passed to the detail dialog.
        val userId = micInfo.userId ?: return
        val nick = micInfo.nick
        val avatar = micInfo.avatar
        val gender = micInfo.gender
        val user = SimpleUser(userId = userId, nick = nick, avatar = avatar, gender = gender)
        showUserDetailDialog(user)
    }

    /**
     * Builds the empty-seat menu for owners and admins. Admins get an extra take-seat entry first,
     * which shifts the indices. For an admin, 0 is take seat, 1 is invite and 2 is lock or unlock;
     * for an owner, 0 is invite and 1 is lock or unlock. OrderCloseMicDialogAction receives the
     * same admin flag, seat index and lock state.
     */
    private fun showOrderCloseMicDialog(isSeatLocked: Boolean, currentMicIndex: Int) {
        val items = ArrayList<OptionItem>()
        val isFamilyAdmin = viewModel.isFamilyRoomAdmin
        if (isFamilyAdmin) items.add(OptionItem(getString(R.string.take_seat_button)))
        items.add(OptionItem(getString(R.string.invite_user_to_seat_desc)))
        items.add(OptionItem(getString(if (isSeatLocked) R.string.unlock_seat_desc else R.string.lock_seat_desc)))

        OptionsDialog.show(supportFragmentManager, null, items, null,
                OrderCloseMicDialogAction(isFamilyAdmin, this, currentMicIndex, isSeatLocked))
    }

    /**
     * Returns the first seat whose user id equals the current user's id. Returns null for an empty
     * list or when there is no match.
     */
    fun getMyMicInfo(micInfoList: List<MicInfo?>): MicInfo? {
        if (micInfoList.isEmpty()) return null
        return micInfoList.find { it?.userId == CurrentUserHelper.getCurrentUserId() }
    }

    // A seat counts as empty when it is unoccupied and not locked
    fun hasEmptyMic(micInfoList: List<MicInfo>): Boolean {
        // occupy must be exactly false, so a seat whose occupy is null never counts as empty.
        return micInfoList.firstOrNull { it.occupy == false && "lock" != it.micState } != null
    }

    /**
     * Wires every view once: the chat list and its follow-the-bottom rules, the audience strip,
     * the input bar, keyboard insets, the action row, the audience motion panel, mention handling
     * and the banner. onCreate calls it before any observer is attached.
     */
    private fun initView() {

        mBinding.apply {

            roomNameView.isSelected = true

            mRoomChatAdapter = RoomChatAdapter(this@VoiceRoomActivity)

            // A one-pixel-high footer view is appended after the chat rows.
            val footerView =
                View(this@VoiceRoomActivity).apply {
                    layoutParams =
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
                }

            mRoomChatAdapter!!.setFooterView(footerView)

            mRoomChatAdapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    super.onChanged()
                }

                // Decides whether new messages pull the list to the bottom. More than three at
                // once jump straight there. Otherwise the list follows only if it was near the
                // end: last visible 47, one new item and 50 items gives 48 ≥ 48, so it scrolls. A
                // last visible position of 30 shows the new-message badge instead.
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    super.onItemRangeInserted(positionStart, itemCount)

                    if (itemCount > 3) {
                        if (mRoomChatAdapter != null) {
                            scrollChatToBottom(true)
                        }
                    } else {
                        if (
                            mMessageLayoutManager.findLastVisibleItemPosition() + itemCount >=
                                mRoomChatAdapter!!.itemCount - 2
                        ) {
                            chatSmoothScrollToPosition()
                        } else {
                            mBinding.llNewMessage.visibility = View.VISIBLE
                        }
                    }
                }
            })

            // Assigned right after the observer is registered and before the adapter is attached
            // to the list.
            mMessageLayoutManager =
                SmoothLinearLayoutManager(
                    this@VoiceRoomActivity,
                    RecyclerView.VERTICAL,
                    false
                )
            mBinding.chatMessageListView.layoutManager = mMessageLayoutManager
            mBinding.chatMessageListView.adapter = mRoomChatAdapter
            mBinding.chatMessageListView.itemAnimator = null

            // 给adapter设置点击事件
            mRoomChatAdapter?.setOnItemClickListener(object :
                RoomChatAdapter.OnItemClickListener {
                override fun onClickUser(userId: Long) {
                    showUserDetailDialog(SimpleUser(userId = userId))
                }

                override fun onMessageLongClicked(channelMessage: ChannelMessage?) {
                    val list: ArrayList<OptionItem> =
                        arrayListOf(OptionItem(title = getString(R.string.report_button)))
                    OptionsDialog.show(this@VoiceRoomActivity.supportFragmentManager, null, list, null) { _, _ ->
                    }
                }

                override fun onClickBoost() {
                    // Nothing happens until a publish state exists.
                    viewModel.roomPublishState.value?.let {
                        // 没有助推
                        if (it.getBoostState() != 2) {
                            publishRoom("message")
                        } else {
                            val boostLeftTime = max(0L, mBinding.boostRoom.countDownTime)
                            if (boostLeftTime > 0) {
                                // Formatting or toast failures are swallowed, so the tap simply
                                // does nothing.
                                try {
                                    showErrorToast(
                                        getString(
                                            R.string.cannot_boost_room_toast,
                                            boostLeftTime.toString()
                                        )
                                    )
                                } catch (e: Exception) {
                                }
                            } else {
                                publishRoom("message")
                            }
                        }
                    }
                }

                override fun onClickGameId(gameId: String) {
                    copyGameId(gameId, "message")
                }

                override fun onClickGameGuide() {
                    GuideGameDialog.show(supportFragmentManager)
                }

                override fun onAvatarClicked(channelMessage: ChannelMessage?) {
                    val simpleUser = SimpleUser(
                        userId = channelMessage?.senderId ?: 0L,
                        userName = channelMessage?.senderUserName,
                        userAvatarUrl = channelMessage?.senderUserAvatar,
                        userGender = channelMessage?.senderUserGender
                    )
                    showUserDetailDialog(simpleUser)
                }

                override fun onAvatarClickedById(userId: Long?) {
                    if (userId != null) {
                        showUserDetailDialog(SimpleUser(userId = userId))
                    }
                }

                override fun onAvatarLongClicked(channelMessage: ChannelMessage) {
                    // Long-pressing another user's avatar starts an @mention; long-pressing the
                    // current user's own messages does nothing.
                    if (channelMessage.senderId != CurrentUserHelper.getCurrentUserId()) {
                        setAtUser(
                            channelMessage.senderId,
                            channelMessage.senderUserName,
                            channelMessage.senderUserRoomRole
                        )
                    }
                }

                override fun onClickPhoto(image: PhotoImageMessage?) {
                    // Input is closed first so the keyboard is not left open over the image
                    // viewer. Missing or empty URLs open nothing.
                    hideInputView()
                    image?.image?.url?.let {
                        if (it.isNotEmpty()) {
                            LargerImageActivity.start(this@VoiceRoomActivity, it)
                        }
                    }
                }

                override fun onClickChangePassword() {
                    setRoomPassword(true)
                }

                override fun onClickTurnOffLock() {
                    turnOffLockRoom()
                }

                override fun inviteOnlinePeople() {
                    showLoungeDialog("message")
                }
            })

            // Front audience strip: a horizontal list with a 10 dp spacing decoration, where a tap
            // opens the user detail dialog.
            mFrontAudienceListAdapter = FrontAudienceListAdapter()
            mBinding.frontUserListView.layoutManager = LinearLayoutManager(this@VoiceRoomActivity,
                RecyclerView.HORIZONTAL, false)
            mBinding.frontUserListView.adapter = mFrontAudienceListAdapter
            mBinding.frontUserListView.addItemDecoration(SpaceItemDecoration(0, 0, 0, 0, dip(10), 0, 0, 0))
            mFrontAudienceListAdapter?.setOnItemClickListener(onUserSelected)

            ivSwitchVoice.setOnClickListener(onVoiceSwitchClick)
            // 点击左下角语音聊图标
            imgKeyboard.setOnClickListener(::onInputButtonClick)
            // 队伍语音开关
            tvJoinTeam.setOnClickListener {
                hideInputView()
                onJoinClick(it)
            }
            // 语音聊的发送按钮
            sendButton.setOnClickListener {
                // 发送消息
                onSendOrPhotoClick(it)

                // This clear runs after either branch. When a message was sent, requestSendMessage
                // has already emptied the field.
                inputView.text?.clear()
                // 点击发送后不隐藏键盘
            }

            // The keyboard's send action also closes the input, unlike the send button, which
            // keeps the keyboard up. Other IME actions return false and are left to the default
            // handling.
            inputView.setOnEditorActionListener { _, actionId, _ ->
                return@setOnEditorActionListener when (actionId) {
                    EditorInfo.IME_ACTION_SEND -> {
                        requestSendMessage()
                        inputView.text?.clear()
                        hideInputView()
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
            messageView.setOnClickListener {
                hideInputView()
            }
            // An empty click listener makes the input bar clickable, so taps on it are consumed
            // instead of reaching views beneath.
            layoutInputView.setOnClickListener {
            }
            ivShareRoom.setOnClickListener {
                hideInputView()
                onInviteClick(it)
            }
            imgMore.setOnClickListener {
                onRoomSettingClick(it)
            }
            imgClose.setOnClickListener {
                onCloseClick(it)
            }
            llNewMessage.setOnClickListener {
                scrollChatToBottom(true)
            }
            // When scrolling settles with the last row visible, the new-message badge is hidden.
            chatMessageListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            if (mMessageLayoutManager.findLastVisibleItemPosition() >= mMessageLayoutManager.itemCount - 1) {
                                mBinding.llNewMessage.visibility = View.GONE
                            }
                        }
                    }
                }
            })
            llSendMessageAllView.setOnClickListener {
                hideInputView()
            }

            // One callback handles both window insets and inset animations on the decor view. When
            // the keyboard finishes hiding while the input bar is open and the emoji panel is
            // invisible, the input bar closes too. If the emoji panel is showing, the bar stays
            // because the panel took the keyboard's place.
            val keyboardInsetsCallback =
                KeyboardInsetsCallback(
                    1,
                    object : KeyboardInsetsCallback.KeyboardListener {

                        override fun onKeyBoardAnimEnd(isKeyboardVisible: Boolean) {
                            if (!isKeyboardVisible && mBinding.llSendMessageAllView.visibility == View.VISIBLE && mBinding.emojiView.visibility == View.INVISIBLE) {
                                hideInputView()
                            }
                        }
                    }
                )
            ViewCompat.setOnApplyWindowInsetsListener(window.decorView, keyboardInsetsCallback)
            ViewCompat.setWindowInsetsAnimationCallback(window.decorView, keyboardInsetsCallback)


            // 点击切换模式
            layoutMode.setOnClickListener {
                hideInputView()
                onChangeModeClick(it)
            }
            // 点击音乐音效
            layoutMusic.setOnClickListener {
                hideInputView()
                onMusicClick(it)
            }
            // 底部Action动作
            rvAction.layoutManager = LinearLayoutManager(this@VoiceRoomActivity,
                RecyclerView.HORIZONTAL, false)
            // The action row always holds two entries, typed 1 and 2.
            val actionAdapter = RoomActionAdapter()
            actionAdapter.addData(
                mutableListOf(
                    RoomActionBean(
                        iconId = R.drawable.icon_action_send_game_id,
                        title = getString(R.string.send_mlbb_id_button),
                        type = 1
                    ),
                    RoomActionBean(
                        iconId = R.drawable.icon_launch_game,
                        title = getString(R.string.open_mlbb_id_button),
                        type = 2
                    )
                )
            )
            actionAdapter.setOnItemClickListener { _, _, position ->
                val item = actionAdapter.getItem(position)
                hideInputView()
                // Type 1 opens the game-id dialog with GameIdListener and ShowGuideGameIdAction;
                // type 2 launches the game. Input is hidden before either.
                when (item?.type) {
                    1 -> {
                        SendGameIdDialog.show(supportFragmentManager, GameIdListener(this@VoiceRoomActivity), ShowGuideGameIdAction(this@VoiceRoomActivity))
                    }
                    2 -> {
                        launchGame()
                    }
                    else -> {}
                }
            }
            rvAction.adapter = actionAdapter

            // 点击显示观察头像列表
            layoutAudienceCount.setOnClickListener {
                onAudienceClick(it)
            }

            // The hide button reuses the count button's handler, so both follow onAudienceClick's
            // expand-or-open rule.
            imgHideAudience.setOnClickListener {
                layoutAudienceCount.callOnClick()
            }

            layoutAudience.setTransitionListener(object : MotionLayout.TransitionListener {

                // When the panel settles, the chat list is anchored below userListView if progress
                // ended at 0 and below layout_audience otherwise, and the count label is
                // refreshed. Here the label truncates counts of four or more digits only at
                // progress 0, and shows the arrow only then with a positive count.
                override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
                    val isOpen = motionLayout.progress == 0f
                    val layoutParam =
                        chatMessageListView.layoutParams as ConstraintLayout.LayoutParams
                    layoutParam.topToBottom =
                        if (isOpen) R.id.userListView else R.id.layout_audience
                    chatMessageListView.layoutParams = layoutParam

                    var count = viewModel.audienceCount.value ?: 0
                    var countText = count.toString()
                    if (countText.length >= 4 && isOpen) {
                        countText = countText.substring(0, 1) + "..."
                    }
                    tvAudienceCount.text = countText

                    imgAudienceMoreArrow.isVisible = if (isOpen) count > 0 else false
                }

                override fun onTransitionTrigger(
                    motionLayout: MotionLayout,
                    triggerId: Int,
                    positive: Boolean,
                    progress: Float
                ) {
                    // Do nothing
                }

                // At the start of any panel movement, the chat list is re-anchored below the
                // audience layout if it is not already. It then scrolls to the end after the next
                // layout pass, and the one-shot layout listener removes itself. This also turns
                // off auto-open, so the panel stops opening on its own from then on.
                override fun onTransitionStarted(motionLayout: MotionLayout, startId: Int, endId: Int) {
                    val layoutParam =
                        chatMessageListView.layoutParams as ConstraintLayout.LayoutParams
                    if (layoutParam.topToBottom != R.id.layout_audience) {
                        layoutParam.topToBottom = R.id.layout_audience
                        mBinding.chatMessageListView.viewTreeObserver.addOnGlobalLayoutListener(object : android.view.ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                mBinding.chatMessageListView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                chatSmoothScrollToPosition()
                            }
                        })
                        audienceAutoOpen = false
                    }
                    chatMessageListView.layoutParams = layoutParam
                }

                override fun onTransitionChange(
                    motionLayout: MotionLayout?,
                    startId: Int,
                    endId: Int,
                    progress: Float
                ) {
                }
            })
            // Tapping a floating game id copies it, tagged with the "mic" source.
            floatView.onClickIdListener = { gameId ->
                copyGameId(gameId, "mic")
            }

            imgRoomLock.setOnClickListener {
                onLockClick(it)
            }

            // Flips the TYPE_TEXT_FLAG_NO_SUGGESTIONS bit on the input type, leaving all other
            // bits intact, and swaps the icon. Example: a type with the flag set has it masked off
            // by the inverted flag; a type without it gains it by OR.
            imgKeyboardType.setOnClickListener {
                inputView.apply {
                    val type = inputType
                    val isEnable = type and InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS != 0
                    val newInputType =
                        if (isEnable)
                            type and InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS.inv()
                        else
                            type or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                    imgKeyboardType.setImageResource(if (isEnable) R.drawable.room_icon_chat_keyboard_off else R.drawable.room_icon_chat_keyboard_on)
                    inputType = newInputType
                }
            }

            // Switches between the emoji panel and the keyboard. Showing the panel disables the
            // field so it cannot take focus and reopen the keyboard. Hiding the panel re-enables
            // the field and shows the keyboard.
            imgEmoji.setOnClickListener {
                if (!emojiView.isShown) {
                    inputView.isEnabled = false
                    KeyboardUtils.hideSoftInput(inputView)
                    emojiView.visibility = View.VISIBLE
                } else {
                    inputView.isEnabled = true
                    KeyboardUtils.showSoftInput(inputView)
                    emojiView.visibility = View.INVISIBLE
                }
            }
            // Any time the field gains focus, the emoji panel is hidden and the emoji button icon
            // is reset.
            inputView.onFocusChangeListener = View.OnFocusChangeListener {v, hasFocus ->
                if (hasFocus) {
                    emojiView.visibility = View.INVISIBLE
                    imgEmoji.setImageResource(R.drawable.icon_chat_emotion)
                }
            }
            inputView.addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

                override fun afterTextChanged(s: Editable?) {
                    // Shows the send icon when there is text and the photo icon when the field is
                    // empty, matching the choice made in onSendOrPhotoClick.
                    sendButton.setImageResource(if (s.isNullOrEmpty()) R.drawable.icon_chat_photo else R.drawable.icon_chat_send_message)
                }
            })

            // Watches deletions so that edits touching the @mention can be detected.
            // beforeTextChanged snapshots the text only when characters are being removed (count >
            // after). afterTextChanged then passes that snapshot, the edit start and the removed
            // length to AtUserHelper.isRemoveAt. A true result forgets the current mention.
            inputView.addTextChangedListener(object : TextWatcher {
                var beforeText: CharSequence? = null

                var editTextStart: Int = 0

                var editTextCount: Int = 0

                var editTextBefore: Int = 0

                var isDelete: Boolean = false

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    isDelete = count > after
                    if (isDelete) {
                        beforeText = SpannableStringBuilder(s)
                    }
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    editTextStart = start
                    editTextCount = count
                    editTextBefore = before
                }

                override fun afterTextChanged(s: Editable?) {
                    if (isDelete) {
                        if (AtUserHelper.isRemoveAt(
                                mBinding.inputView, this, beforeText, s, editTextStart,
                                editTextBefore
                            )
                        ) {
                            currentAtUser = null
                        }
                    }
                }
            })
            inputView.addOnSelectionChanged { selStart, selEnd ->
                if (currentAtUser != null) {
                    // Keeps the cursor out of the mention. For a span covering 0..5 ("@Ann "), a
                    // selection start of 3 jumps to 5. Otherwise a selection end inside 1..5 moves
                    // to max(0, 0 - 1), which is 0.
                    val atUserStart = inputView.text?.getSpanStart(currentAtUser) ?: 0
                    val atUserEnd = inputView.text?.getSpanEnd(currentAtUser) ?: 0
                    if (selStart in (atUserStart + 1)..atUserEnd) {
                        inputView.setSelection(atUserEnd)
                    } else if (selEnd in (atUserStart + 1)..atUserEnd) {
                        inputView.setSelection(max(0, atUserStart - 1))
                    }
                }
            }

            // emojiView
            emojiView.onClickEmojiListener = {
                hideInputView()
                viewModel.sendEmoji(it)
            }
            // Gives the emoji view the activity's lifecycleScope, whose coroutines are cancelled
            // when the activity is destroyed.
            emojiView.scope = lifecycleScope
            // 公告
            imgNotice.setOnClickListener(onAnnouncementClick)

        }
        // The emoji panel starts at its default height until the first keyboard height resizes it.
        mBinding.emojiView.changeToDefaultHeight()
        // The banner follows the activity lifecycle. A tap runs the banner's action JSON and logs
        // the click, and any failure is printed instead of propagating.
        mBinding.bannerView.apply {
            addBannerLifecycleObserver(this@VoiceRoomActivity)
            setIndicator(mBinding.bannerIndicator, false)
            setAdapter(RoomBannerAdapter())
            setOnBannerListener(OnBannerListener<RoomBanner> { data, _ ->
                try {
                    ActionUtils.doActionByJson(this@VoiceRoomActivity, data.action)
                    LoggerUtils.clickBanner("room_banner", data.name)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
        }
    }

    private val onUserSelected: (SimpleUser?, Int) -> Unit = { user, _ ->
        if (user != null) {
            showUserDetailDialog(user)
        }
    }
    /**
     * Toggles the user's own seat between mute and unmute, taking the switch's selected state as
     * the current state. The result callback is empty, and only refreshUI sets the switch's
     * selected state.
     */
    private val onVoiceSwitchClick = { view: View? ->
        if (mBinding.ivSwitchVoice.isSelected) {
            viewModel.setupMic(
                "mute", viewModel.myIndex
            ) { }
        } else {
            viewModel.setupMic(
                "unmute", viewModel.myIndex
            ) { }
        }
    }
    private fun onInputButtonClick(view: View) {
        showInputView()
    }
    private fun onJoinClick(view: View) {
        // Index -1 passes no specific seat, and "join_button" tags where the request came from.
        upMic(-1, "join_button")
    }
    private fun onSendOrPhotoClick(view: View) {
        if (mBinding.inputView.text.isNullOrEmpty()) {
            selectPhoto()
        } else {
            requestSendMessage()
        }
    }
    private val onEditorAction: (v: TextView?, actionId: Int, event: KeyEvent?) -> Boolean =
        { _, _, _ ->
            requestSendMessage()
            true
        }
    private val onInputFieldClick = { view: View -> showInputView() }
    /**
     * Stamps the share config with the current room id and seq before opening the invite dialog.
     * Nothing happens before room data arrives.
     */
    private val onInviteClick = { _: View ->
        val roomData = viewModel.mRoomData.value
        if (roomData != null) {
            val shareRoomConfig = roomData.shareRoomConfig?.apply {
                this.roomId = roomData.roomId
                this.seq = roomData.seq
            }
            InviteFriendDialog.show(supportFragmentManager, shareRoomConfig!!)
        }
    }
    /**
     * Room settings menu; VoiceRoomMenuListener handles its choices for this activity.
     */
    private val onRoomSettingClick = { _: View ->
        RoomSettingDialog.show(supportFragmentManager, VoiceRoomMenuListener(this))
    }
    private val onCloseClick = { _: View ->
        showCloseMenu()
    }
    private val onScrollToBottomClick = { _: View ->
        chatSmoothScrollToPosition()
    }
    private val onHideInputClick = { _: View ->
        hideInputView()
    }

    /**
     * Non-owners get nothing here, in addition to refreshUI hiding the chip from them.
     */
    private val onChangeModeClick = change@{ _: View ->
        if (!viewModel.isRoomOwner) {
            return@change
        }
        ChangeRoomModeDialog.show(supportFragmentManager)
    }

    private val onMusicClick = { _: View ->
        showMusicDialog()
    }

    // Item type 1 asks for a game id to send, type 2 starts the game.
    private fun onActionItemClick(actionAdapter: RoomActionAdapter): (BaseQuickAdapter<*, *>, View, Int) -> Unit =
        { _, _, position ->
            when (actionAdapter.getItemOrNull(position)?.type) {
                1 -> {
                    SendGameIdDialog.show(
                        supportFragmentManager,
                        { gameId ->
                            mBinding.inputView.setText(gameId)
                            requestSendMessage()
                        },
                        { launchGame() }
                    )
                }
                2 -> {
                    launchGame()
                }
            }
        }
    /**
     * While the panel is collapsed and the audience count is non-zero, a tap expands it. Otherwise
     * (already moved, or no audience) it opens the full audience dialog with the room's details
     * and the viewer's roles, or does nothing before room data arrives.
     */
    private val onAudienceClick = { _: View ->
        if (mBinding.layoutAudience.progress == 0F &&
            (viewModel.audienceCount.value ?: 0) != 0
        ) {
            mBinding.layoutAudience.transitionToEnd()
        } else {
            val roomData = viewModel.mRoomData.value
            if (roomData != null) {
                val params = AudienceFragmentParams(
                    roomId = roomData.roomId,
                    isMaster = viewModel.isRoomOwner,
                    micIndex = -1,
                    seq = roomData.seq,
                    roomName = roomData.roomInfo.roomName,
                    roomMode = roomData.roomInfo.roomMode,
                    audienceCount = viewModel.audienceCount.value ?: 0,
                    isRoomOwnerAndPlayer = viewModel.isRoomOwnerAndPlayer,
                    isFamilyRoom = viewModel.isFamilyRoom,
                    roomRole = viewModel.roomData?.roomRole,
                    showCuteNameColor = viewModel.roomData?.newUserShowFlag
                )
                AudienceDialog.show(supportFragmentManager, params)
            }
        }
    }
    private val onAudienceCollapseClick = { _: View ->
        mBinding.layoutAudience.transitionToStart()
    }
    private val onLockClick = click@{ _: View ->
        if (!viewModel.isRoomOwner) {
            return@click
        }
        showLockRoomOptions()
    }
    private val onEmojiToggleClick = { _: View ->
        changeKeyboard(mBinding.emojiView.visibility == View.VISIBLE)
    }

    private val onMessageAllClick = { _: View ->
        mBinding.llSendMessageAllView.visibility = View.VISIBLE
        changeKeyboard(false)
    }

    private fun onInputFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            changeKeyboard(true)
        }
    }

    /**
     * Owners and family admins edit the announcement; everyone else gets the read-only dialog.
     */
    private val onAnnouncementClick = announcement@{ _: View ->
        if (viewModel.isFamilyRoomAdmin || viewModel.isRoomOwner) {
            EditRoomAnnouncementDialog.show(supportFragmentManager)
        } else {
            RoomAnnouncementDialog.show(supportFragmentManager)
        }
    }

    /**
     * Starts a boost through the view model, tagged with where the request came from. An unknown
     * room counts as not locked.
     */
    private fun publishRoom(source: String) {
        val payChannelRoom = viewModel.roomData?.roomInfo?.isLockedRoom() ?: false

        fun actionPublishRoom() {
            viewModel.publishRoom(true, source)
        }

        // Boosting a locked room needs a confirmation first.
        if (payChannelRoom) {
            ConfirmDialog.show(
                fm = supportFragmentManager,
                title = getString(R.string.boost_room_button),
                content = getString(R.string.confirm_lock_boost_room_desc),
                negativeText = getString(R.string.confirm_button_text),
                onClickNegative = {
                    actionPublishRoom()
                }
            )
        } else {
            actionPublishRoom()
        }
    }

    /**
     * Every seat request goes through the microphone permission check, and the view model is
     * called only once permission is granted.
     */
    fun upMic(index: Int, source: String) {
        checkMicPermission {
            viewModel.upMic(index, source)
        }
    }

    /**
     * On a rationale prompt it requests again. A grant runs the callback. A permanent denial
     * offers a dialog that opens the app's settings page, while an ordinary denial does nothing.
     */
    fun checkMicPermission(callback: () -> Unit) {
        val fm: FragmentManager = supportFragmentManager
        PermissionUtils.permission(PermissionConstants.MICROPHONE)
            .rationale { _, shouldRequest ->
                shouldRequest.again(true)
            }
            .callback(object : PermissionUtils.FullCallback {

                override fun onGranted(granted: MutableList<String>) {
                    callback()
                }

                override fun onDenied(
                    deniedForever: MutableList<String>, denied: MutableList<String>
                ) {
                    if (deniedForever.isNotEmpty()) {
                        ConfirmDialog.show(
                            fm = fm,
                            title = getString(R.string.grant_permission_title),
                            content = getString(R.string.voice_permission),
                            negativeText = getString(R.string.goto_settings),
                            onClickNegative = {
                                PermissionUtils.launchAppDetailsSettings()
                            }
                        )
                    }
                }
            })
            .request()
    }

    private fun requestSendMessage() {
        val text = mBinding.inputView.text.toString().trim()
        if (text.isEmpty()) {
            showErrorToast(R.string.no_blank_message)
            return
        }
        var atUser: AtUserInfo? = null
        currentAtUser?.let {
            atUser = AtUserInfo(it.userId, it.userName, it.targetRoomRole)
        }
        viewModel.sendChatMessage(text, atUser)
        clearInputView()
        hideInputView()
    }

    /**
     * Stops soft-input tracking before super and then drops the EventBus subscription. A ban
     * stored by onForbidRoomEvent is shown on whichever activity is now on top, using its fragment
     * manager, and then cleared. That activity is cast to FragmentActivity.
     */
    override fun onDestroy() {
        if (null != window) {
            KeyboardUtils.unregisterSoftInputChangedListener(window)
        }
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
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
        // For a user who holds no seat, the dialog gets an empty nick and avatar and a gender of
        // 1.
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
        // Calls autoInviteUpMic only when the current user holds no seat and at least one seat has
        // occupy false and isLockVoice() false. Nothing happens before room data exists.
        val myUserId = CurrentUserHelper.getCurrentUserId()

        val room = this.viewModel.mRoomData.value
        var existInMic = false
        var hasEmptyMic = false

        room?.let {
            it.micInfos.forEach { info ->
                if (info.userId == myUserId) {
                    existInMic = true
                }
                if (info.occupy == false && info.isLockVoice() == false) {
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
        // Keeps the ban details for onDestroy to show, then leaves with the "forbid" source.
        forbidInRoomData = event.forbidData
        leaveRoom(true, "forbid")
    }

    /**
     * Opens the user card and routes its actions. The card is told whether the room is a game
     * room.
     */
    fun showUserDetailDialog(simpleUser: SimpleUser) {
        val isGameRoom = viewModel.roomData?.roomInfo?.isGameType() == true
        UserDetailDialog.show(
            supportFragmentManager,
            simpleUser,
            isGameRoom,
            object : UserDetailDialog.OnActionListener {
                override fun onClickKick(simpleUser: SimpleUser, dialog: UserDetailDialog) {
                    // A kick removes the user and dismisses the card. Family admins first choose
                    // between kick and blacklist, which KickOptionClickListener handles. Picking
                    // the second entry also toasts a notice naming the user when a nick is known.
                    val kickAction: () -> Unit = {
                        viewModel.kickUser(simpleUser.userId)
                        dialog.dismissAllowingStateLoss()
                    }

                    // 家族房管理员权限判断
                    val isFamilyRoomAdmin = viewModel.isFamilyRoomAdmin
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
                        ) { position, item ->
                            KickOptionClickListener(kickAction, this@VoiceRoomActivity, simpleUser, dialog)(position, item)
                            if (position == 1 && !simpleUser.nick.isNullOrEmpty()) {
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
                    // Taking oneself off a seat uses downMic on one's own index. Removing someone
                    // else passes their seat index and user id to kickMic.
                    if (simpleUser.userId == CurrentUserHelper.getCurrentUserId()) {
                        viewModel.downMic(viewModel.myIndex)
                    } else {
                        viewModel.kickMic(
                            viewModel.getSeatIndexDependUid(simpleUser.userId),
                            simpleUser.userId
                        )
                    }
                }

                override fun onClickInviteSeat(simpleUser: SimpleUser) {
                    // A missing seq is sent as an empty string.
                    viewModel.onInviteOnMic(simpleUser.userId, viewModel.roomData?.seq ?: "")
                }

                override fun onClickReport(userInfo: UserInfo) {
                    // The report menu lists report first, then block or unblock depending on the
                    // user's current block flag. ReportOptionAction receives that flag.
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
                        null,
                        ReportOptionAction(this@VoiceRoomActivity, userInfo, isBlocked)
                    )
                }

                override fun onClickBan(userInfo: SimpleUser) {
                    viewModel.banUser(userInfo.userId)
                }

                override fun onClickMute(userInfo: SimpleUser) {
                    // Mute and volume actions apply only when the user is seated (index above -1).
                    // A volume change just refreshes that seat's row.
                    val index = viewModel.getSeatIndexDependUid(userInfo.userId)
                    if (index > -1) {
                        viewModel.setupMic("mute", index) {}
                    }
                }

                override fun onUserVolumeChanged(userInfo: SimpleUser, volume: Int) {
                    val index = viewModel.getSeatIndexDependUid(userInfo.userId)
                    if (index > -1) {
                        mVoiceRoomUserAdapter?.notifyItemMicState(index)
                    }
                }

                override fun onClickAt(simpleUser: SimpleUser, targetRoomRole: String?) {
                    setAtUser(simpleUser.userId, simpleUser.nick, targetRoomRole)
                }
            })
    }

    private fun checkChatSmoothBottom() {
        if (mMessageLayoutManager.findLastVisibleItemPosition() <
            mMessageLayoutManager.itemCount - 2 &&
            mBinding.llSendMessageAllView.visibility != View.VISIBLE
        ) {
            mBinding.llNewMessage.visibility = View.VISIBLE
        } else {
            chatSmoothScrollToPosition()
        }
    }


    /**
     * Skipped once the activity is finishing or destroyed, or before the chat adapter exists. It
     * smooth-scrolls to the last row when there is more than one, hides the new-message badge, and
     * then also schedules a plain jump to the end 200 ms later.
     */
    private fun chatSmoothScrollToPosition() {
        val adapter = mRoomChatAdapter
        if (adapter == null || isFinishing || isDestroyed) {
            return
        }
        val size = adapter.itemCount
        if (size > 1) {
            mBinding.chatMessageListView.smoothScrollToPosition(size - 1)
        }
        mBinding.llNewMessage.visibility = View.GONE
        scrollChatToBottom()
    }

    /**
     * Posts a jump to the last row on the root view after 200 ms. doubleScroll also jumps once
     * immediately. Exceptions from the jump are printed and ignored.
     */
    private fun scrollChatToBottom(doubleScroll: Boolean = false) {
        val scroller = {
            if (mRoomChatAdapter != null) {
                try {
                    mBinding.chatMessageListView.scrollToPosition(mRoomChatAdapter!!.itemCount - 1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        if (doubleScroll) {
            scroller()
        }

        mBinding.root.postDelayed(200) {
            scroller()
        }
    }

    private fun showCloseMenu() {
        // The popup is shown at the top of the root view's window, at offset 0, 0.
        closeMenuPopWindow.showAtLocation(
            mBinding.root,
            Gravity.TOP,
            0,
            0
        )
    }

    /**
     * Makes the bars transparent and sizes the status and navigation spacer views to the real bar
     * heights, at least 1 px each. The navigation height also becomes the emoji panel's bottom
     * padding, which the keyboard-height handler adds to the panel height.
     */
    override fun updateStatusBar() {
        ImmersionBar.with(this)
            .transparentBar()
            .init()
        val spaceHeight = max(1, ImmersionBar.getStatusBarHeight(this))
        mBinding.spaceView.let {
            val lp = it.layoutParams
            lp.height = spaceHeight
            it.layoutParams = lp
        }
        val navigationHeight = max(1, ImmersionBar.getNavigationBarHeight(this))
        mBinding.navView.let {
            val lp = it.layoutParams
            lp.height = navigationHeight
            it.layoutParams = lp
        }
        mBinding.emojiView.setPadding(0, 0, 0, navigationHeight)
    }

    /**
     * Teardown in a fixed order. It posts LeaveRoomEvent, logs the boost stop when the user is the
     * owner, and leaves both channels. It notifies the view model through outRoomCallback only
     * when callOutRoom is true, cancels any pending seat-invite countdown, and finishes.
     */
    fun leaveRoom(callOutRoom:Boolean=false, source:String?=null) {
        EventBus.getDefault().post(LeaveRoomEvent())
        // 打点:关闭房主加速
        if (viewModel.isRoomOwner) {
            viewModel.uploadStopBoostLog()
        }
        clearAgora()
        if (callOutRoom) {
            viewModel.outRoomCallback(source)
        }
        LoginRoomHelper.cancelInviteMicDown()
        finish()
    }

    /**
     * Posts the current RoomData itself as an EventBus event and hands the chat list to
     * AgoraHelper before finishing. The channels are not left, unlike leaveRoom.
     */
    private fun minimizeRoom() {
        viewModel.roomData?.let {
            EventBus.getDefault().post(it)
        }
        AgoraHelper.getInstance().setChannelMessage(viewModel.mChatMessageList)
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveReConnectSuccessEvent(reConnectSuccessEvent: ReConnectSuccessEvent) {
        // After a reconnect the room is joined again with the stored seq and source, sending empty
        // strings when they are unknown.
        LoginRoomHelper.loginRoom(
            this,
            viewModel.roomId,
            viewModel.roomData?.seq ?: "",
            viewModel.roomData?.enterSource?:"",
            needCallback = true) {resultBean->
            // Leave the room when the re-login fails with this error code
            if (resultBean.errorCode == 400225) {
                leaveRoom()
            }
        }
    }

    /**
     * Opens the input bar, focuses the field with the cursor at the end of any text, and shows the
     * keyboard.
     */
    private fun showInputView() {
        mBinding.llSendMessageAllView.visibility = View.VISIBLE
        mBinding.inputView.isFocusable = true
        mBinding.inputView.requestFocus()
        mBinding.inputView.setSelection(mBinding.inputView.text?.length ?: 0)
        KeyboardUtils.showSoftInput(this)
    }

    /**
     * Fully closes the input: keyboard down, focus cleared, bar gone, emoji panel invisible and
     * the toggle icon reset to keyboard mode. The panel is made INVISIBLE rather than GONE, so it
     * keeps its layout size.
     */
    private fun hideInputView() {
        KeyboardUtils.hideSoftInput(mBinding.inputView)
        mBinding.inputView.clearFocus()
        mBinding.llSendMessageAllView.visibility = View.GONE
        mBinding.emojiView.visibility = View.INVISIBLE
        changeKeyboardTypeIcon(true)
    }

    private fun changeKeyboard(showKeyboard: Boolean) {
        // An invisible emoji panel means keyboard mode. Nothing changes when the requested mode is
        // already current; otherwise panel, focus, keyboard and icon all switch together.
        if ((mBinding.emojiView.visibility == View.INVISIBLE) != showKeyboard) {
            if (showKeyboard) {
                mBinding.emojiView.visibility = View.INVISIBLE
                mBinding.inputView.requestFocus()
                KeyboardUtils.showSoftInput(mBinding.inputView)
            } else {
                mBinding.emojiView.visibility = View.VISIBLE
                KeyboardUtils.hideSoftInput(mBinding.inputView)
                mBinding.inputView.clearFocus()
            }
            changeKeyboardTypeIcon(showKeyboard)
        }
    }

    private fun changeKeyboardTypeIcon(isKeyboardType: Boolean) {
        mBinding.imgKeyboardType.setImageResource(
            if (isKeyboardType) {
                R.drawable.icon_keyboard_emoji
            } else {
                R.drawable.icon_keyboard
            }
        )
    }

    /**
     * Game layout: a five-column vertical grid with 16 dp side margins, 3 dp side padding and 20
     * dp vertical padding, and a rounded background image behind the seats.
     */
    private fun changeGameType() {
        mBinding.imgMode.setImageResource(R.drawable.icon_room)
        mBinding.imgMicBackground.visibility = View.GONE
        mBinding.userListView.run {
            val verticalSpace = dip(20)
            val interval = dip(3)
            val margin = dip(16)
            (this.layoutParams as ViewGroup.MarginLayoutParams).run {
                marginStart = margin
                marginEnd = margin
                mBinding.userListView.layoutParams = this
            }
            setPadding(interval, verticalSpace, interval, verticalSpace)
            layoutManager = GridLayoutManager(this@VoiceRoomActivity, 5).apply {
                orientation = RecyclerView.VERTICAL
            }
            Glide.with(this@VoiceRoomActivity)
                .load(R.drawable.bg_game_room_mic)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(RoundedCornersTransformation(dip(12), 0))
                .into(object :
                        CustomTarget<Drawable?>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable?>?
                    ) {
                        // The image loads asynchronously, so it is applied only if the room is
                        // still a game room when it arrives.
                        if (viewModel.roomData?.roomInfo?.isGameType() == true) {
                            mBinding.userListView.background = resource
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
            // The adapter is replaced only when it is not already a game adapter, so repeated
            // calls keep the same adapter and its state.
            if (mVoiceRoomUserAdapter !is GameRoomMicAdapter) {
                mVoiceRoomUserAdapter = GameRoomMicAdapter(this@VoiceRoomActivity)
                mVoiceRoomUserAdapter!!.setOnMicListener(micListener)
                adapter = mVoiceRoomUserAdapter as RecyclerView.Adapter<*>
            }
        }
    }

    /**
     * Chat layout removes the grid background and margins and hides the action row. It shares
     * ChatRoomMicAdapter with family rooms, so switching between those two types keeps the
     * adapter.
     */
    private fun changeChatType() {
        // 切换到聊天房状态
        mBinding.imgMode.setImageResource(R.drawable.icon_chat_mode)
        changeActionListVisible(false)
        mBinding.imgMicBackground.visibility = View.VISIBLE
        mBinding.userListView.run {
            background = null
            (this.layoutParams as ViewGroup.MarginLayoutParams).run {
                marginStart = 0
                marginEnd = 0
                topMargin  = 0
                mBinding.userListView.layoutParams = this
            }
            if (mVoiceRoomUserAdapter !is ChatRoomMicAdapter) {
                mVoiceRoomUserAdapter = ChatRoomMicAdapter()
                mVoiceRoomUserAdapter!!.setOnMicListener(micListener)
                adapter = mVoiceRoomUserAdapter as RecyclerView.Adapter<*>
            }
        }
        mBinding.floatView.release()
    }

    /**
     * Same as the chat layout apart from the mode icon, and it reuses an existing
     * ChatRoomMicAdapter.
     */
    private fun changeFamilyType() {
        // 切换到家族房
        mBinding.imgMode.setImageResource(R.drawable.icon_family_room_type)
        changeActionListVisible(false)
        mBinding.imgMicBackground.visibility = View.VISIBLE
        mBinding.userListView.run {
            background = null
            (this.layoutParams as ViewGroup.MarginLayoutParams).run {
                marginStart = 0
                marginEnd = 0
                topMargin  = 0
                mBinding.userListView.layoutParams = this
            }
            if (mVoiceRoomUserAdapter !is ChatRoomMicAdapter) {
                mVoiceRoomUserAdapter = ChatRoomMicAdapter()
                mVoiceRoomUserAdapter!!.setOnMicListener(micListener)
                adapter = mVoiceRoomUserAdapter as RecyclerView.Adapter<*>
            }
        }
        mBinding.floatView.release()
    }

    /**
     * With the action row visible the chat list sits 6 dp above it; without the row the gap is
     * 10.5 dp.
     */
    private fun changeActionListVisible(isVisible: Boolean) {
        if (isVisible) {
            mBinding.rvAction.visibility = View.VISIBLE
            mBinding.chatMessageListView.updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = dip(6) }
        } else {
            mBinding.rvAction.visibility = View.GONE
            mBinding.chatMessageListView.updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = dip(10.5f).toInt() }
        }
    }

    /**
     * Picks the grid by seat count. 0 gives one column and 1–2 give that many columns, with
     * screen-width/8 side padding. 3–4 give that many columns with 42 dp vertical padding. Above
     * 4, the grid uses 4 columns when the count divides by 4, otherwise 3 if it divides by 3, else
     * 4. For example, 6 gives 3 columns, 8 gives 4 and 10 gives 4.
     */
    private fun changeChatTypeMicCount(count: Int) {
        when {
            count <= 2 -> {
                val padding = screenWidth() / 8
                mBinding.userListView.setPadding(padding, 0, padding, 0)
                mBinding.userListView.layoutManager = GridLayoutManager(this, if (count <= 0) 1 else count, RecyclerView.VERTICAL, false)
            }
            count <= 4 -> {
                val padding = dip(12)
                mBinding.userListView.setPadding(padding, dip(42), padding, dip(42))
                mBinding.userListView.layoutManager = GridLayoutManager(this, count, RecyclerView.VERTICAL, false)
            }
            else -> {
                val padding = dip(12)
                mBinding.userListView.setPadding(padding, dip(12), padding, dip(12))
                mBinding.userListView.layoutManager = GridLayoutManager(this, when {
                    count % 4 == 0 -> 4
                    count % 3 == 0 -> 3
                    else -> 4
                }, RecyclerView.VERTICAL, false)
            }
        }
    }

    private fun showLoungeDialog(from: String) {
        // Logs the explore click with its source and the room before opening the lounge.
        LoggerUtils.roomClickExplore(from, viewModel.roomData)
        LoungeDialog.show(supportFragmentManager)
    }

    /**
     * Does nothing but log when no game package is known. If the package has no launch intent, a
     * toast is shown. With the stored "OPEN_GAME_NOT_REMIND" preference true, it launches
     * directly. Otherwise it confirms first, saving the dialog's checkbox value as that
     * preference, then launches. Launch failures are swallowed.
     */
    fun launchGame() {
        viewModel.gamePack?.let { packageName ->
            val appIntent = try {
                packageManager.getLaunchIntentForPackage(packageName)
            } catch (e: Exception) {
                null
            }
            if (appIntent == null) {
                showErrorToast(R.string.no_app_toast)
            } else if (DataStoreUtils.getBoolean("OPEN_GAME_NOT_REMIND", false)) {
                try {
                    startActivity(appIntent)
                } catch (e: Exception) {
                }
            } else {
                ConfirmDialog.show(
                    supportFragmentManager,
                    getString(R.string.confirm_open_mlbb_desc),
                    null,
                    negativeText = getString(R.string.confirm_button_text),
                    defaultSelected = false
                ) { isRemind ->
                    DataStoreUtils.putBoolean("OPEN_GAME_NOT_REMIND", isRemind)
                    try {
                        startActivity(appIntent)
                    } catch (e: Exception) {
                    }
                }
            }
        }
        LoggerUtils.roomOpenMlbbClick(viewModel.roomData)
    }

    private fun selectPhoto() {
        hideInputView()
        pickImage.pickImageByCustomize(true)
    }

    /**
     * Only the three PickImage request codes are forwarded; any exception during handling is
     * printed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if (requestCode == PickImage.PICK_IMAGE_GALLERY_REQUEST_CODE ||
                requestCode == PickImage.CAMERA_ACTION_PICK_REQUEST_CODE ||
                requestCode == PickImage.PICK_IMAGE_CUSTOM_GALLERY_REQUEST_CODE
            ) {
                pickImage.onActivityResult(requestCode, resultCode, data)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Copies the id, confirms with a toast and logs the copy with its source; failures are
     * printed.
     */
    private fun copyGameId(gameId: String, type: String) {
        try {
            ClipboardUtils.copyText(gameId)
            showSuccessToast(R.string.copy_success_toast)
            LoggerUtils.copyMlbbId(viewModel.roomData, gameId, type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Position 0 changes the password and position 1 turns the lock off.
     */
    fun showLockRoomOptions() {
        OptionsDialog.show(
            supportFragmentManager,
            null,
            arrayListOf(
                OptionItem(getString(R.string.change_password_label)),
                OptionItem(getString(R.string.turn_off_lock_label))
            ),
            null
        ) { position, _ ->
            when (position) {
                0 -> setRoomPassword(true)
                1 -> turnOffLockRoom()
            }
        }
    }

    /**
     * Changing an existing password requires a locked room; unknown room data is treated as
     * locked. On success the dialog closes and the new password is stored on the local room data.
     * Only a first-time lock also shows the lock icon.
     */
    fun setRoomPassword(isForChanged: Boolean) {
        if (isForChanged) {
            val currentRoomData = viewModel.roomData
            val isLocked = currentRoomData?.roomInfo?.isLockedRoom() ?: true
            if (!isLocked) {
                showErrorToast(R.string.room_unlock_open_first_toast)
                return
            }
        }
        LockRoomDialog.start(supportFragmentManager) { psw, dialog ->
            val body = LockRoomBody(viewModel.roomData?.roomId, psw)
            sendHttpRequestOnCallBack(
                lifecycleScope, {
                    requestRoomPassword(this, isForChanged, body)
                }, true, dialog
            ) {
                setOnSucceed {
                dialog.dismissAllowingStateLoss()
                viewModel.roomData?.password = psw
                if (!isForChanged) {
                    changeLockState(true)
                }
                }
            }
        }
    }

    fun changeLockState(isLocked: Boolean) {
        mBinding.imgRoomLock.isVisible = isLocked
    }

    private fun turnOffLockRoom() {
        viewModel.unLockRoom()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLockedRoomOwnerChanged(event: LockedRoomOwnerChanged) {
        // Acts only when the event's room id is non-null and matches this room. It stores the new
        // password locally and feeds a type-14 message carrying it through the view model's normal
        // message handling.
        val lockRoomData = event.lockRoomData
        val roomData = viewModel.roomData
        if (lockRoomData.roomId != null && lockRoomData.roomId == roomData?.roomId) {
            val channelMessage = ChannelMessage()
            channelMessage.type = 14
            channelMessage.content = lockRoomData.password
            roomData!!.password = lockRoomData.password
            viewModel.onReceiveChatChannelMessage(channelMessage)
        }
    }

    fun showMusicDialog() {
        VoiceMusicDialog.show(this, supportFragmentManager)
    }

    fun showBackgroundDialog() {
        RoomBackgroundDialog.show(supportFragmentManager)
    }

    override fun onStop() {
        super.onStop()
        // Stamps the stop time that onResume checks.
        activityStopTime = System.currentTimeMillis()
    }

    override fun onResume() {
        super.onResume()
        // Reload the mic list when coming back after the activity was stopped long enough
        if (activityStopTime > 0 && abs(System.currentTimeMillis() - activityStopTime) >= AUTO_REFRESH_INTERVAL) {
            viewModel.getMicInfos()
        }
        activityStopTime = 0
    }

    private fun setAtUser(userId: Long?, userName: String?, roomRole: String?) {
        if (userId != null && !userName.isNullOrEmpty()) {
            currentAtUser?.let {
                val spans = mBinding.inputView.text?.getSpans(
                    0, mBinding.inputView.length(), AtUserForegroundColorSpan::class.java
                )
                if (spans?.contains(currentAtUser) == true && currentAtUser!!.userId == userId) {
                    showInputView()
                    return
                }
                currentAtUser = null
                mBinding.inputView.setText(null)
            }
            val builder = SpannableStringBuilder()
            val start = builder.length
            builder.append("@$userName ")
            builder.setSpan(AtUserForegroundColorSpan(
                userId, userName, roomRole, ContextCompat.getColor(this, R.color.color_16cec8)
            ).also { currentAtUser = it }, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mBinding.inputView.setText(builder)
            showInputView()
        }
    }

    /**
     * Drops both the mention and the text, since the span lives inside the text.
     */
    private fun clearInputView() {
        currentAtUser = null
        mBinding.inputView.setText(null)
    }

}
