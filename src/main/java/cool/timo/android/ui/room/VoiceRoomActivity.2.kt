/*
 * Runs the voice room screen. onCreate inflates the binding, gets VoiceRoomViewModel and registers
 * observers on its LiveData, so that changes to room data, chat, audience, banners and music
 * refresh the header note, the mic adapter and the layout margins through checkBarrierMargin. A
 * VoiceRoomCallback set on the view model turns a failed login, a kick, a closed room or leaving
 * into a leaveRoom call, and it shows a dialog when the user is invited to a seat. Emoji and
 * game-id events are drawn over the avatar view of the target seat, using that view's window
 * coordinates. viewModel must be assigned before any observer or callback is registered.
 */
package cool.timo.android.ui.room

import android.graphics.Rect
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.KeyboardUtils
import cool.timo.android.R
import cool.timo.android.databinding.ActivityVoiceRoomBinding
import cool.timo.android.helper.config.ServerTimeHelper
import cool.timo.android.helper.room.LoginRoomHelper
import cool.timo.android.helper.room.VoiceRoomViewModel
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.interfaces.VoiceRoomCallback
import cool.timo.android.inner.utils.TimoLog
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.inner.view.ConfirmDialog
import cool.timo.android.inner.view.emoji.EmojiBean
import cool.timo.android.repository.model.InviteUpMicData
import cool.timo.android.repository.model.KickUserData
import cool.timo.android.repository.model.RoomData
import cool.timo.android.ui.room.adapter.BaseMicAdapter
import cool.timo.android.ui.room.view.BoostRoomView
import org.greenrobot.eventbus.EventBus
import kotlin.math.max

class VoiceRoomActivity : BaseActivity() {
    private val logger = TimoLog("VoiceRoomActivity")

    /**
     * Assigned first thing in onCreate. Every observer and listener below reads it, so none may
     * run before inflation.
     */
    lateinit var mBinding: ActivityVoiceRoomBinding

    /**
     * Taken from the "FROM_CREATE_ROOM" intent extra. It decides whether the boost view may show
     * tips, including the delayed music tip.
     */
    private var fromCreate = false

    lateinit var viewModel: VoiceRoomViewModel

    /**
     * Nullable, and every use goes through a safe call. While it is null, mic refreshes are
     * skipped and emoji and game-id events find no avatar view.
     */
    private var mVoiceRoomUserAdapter: BaseMicAdapter? = null

    /**
     * Set in onCreate to the negation of the room data's isFromMinimize flag, and true when there
     * is no room data yet.
     */
    private var audienceAutoOpen = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityVoiceRoomBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        logger.i("onCreate()")

        // Uses the activity as the ViewModelStoreOwner, so the same view model instance outlives
        // configuration changes.
        viewModel = ViewModelProvider(this).get(VoiceRoomViewModel::class.java)
        fromCreate = intent?.getBooleanExtra("FROM_CREATE_ROOM", false) ?: false
        // If mRoomData has no value yet, isFromMinimize counts as false, so audienceAutoOpen
        // becomes true.
        audienceAutoOpen = !(viewModel.mRoomData.value?.isFromMinimize ?: false)
        initView()
        // Null room data is ignored, so the header keeps its last state until a non-null value
        // arrives.
        viewModel.mRoomData.observe(this) { roomData: RoomData? ->
            if (roomData != null) {
                mBinding.roomId = roomData.room.id
                mBinding.yxRoomId = roomData.room.yxRoomId.toString()
                // Only a leader sees the room note area. Everyone else gets it hidden in the else
                // branch.
                if (roomData.user.leader.toBoolean()) {
                    val roomTopic = roomData.room.topic
                    val aiStatus = roomData.room.aiStatus
                    // The note shows when the AI status is not OK, or when it is OK and the topic
                    // is non-blank. So OK with a blank topic hides it.
                    mBinding.vgRoomNote.isVisible =
                        (!roomTopic.isNullOrBlank() && aiStatus == AiDataStatus.OK) ||
                                (aiStatus != AiDataStatus.OK)
                    // The three branches differ in which indicator shows: a spinner while
                    // processing, nothing extra when OK, and either the edit icon or the
                    // regenerate button otherwise.
                    when (aiStatus) {
                        AiDataStatus.PROCESSING,
                        AiDataStatus.TOO_MUCH_TYPING -> {
                            var modify = roomTopic.ifNullOrBlank {
                                getString(R.string.generate_topic_loading)
                            }
                            // The note is capped at 18 characters. A 25-character topic becomes
                            // its first 18 characters plus "...", which is 21 characters in all.
                            if (modify.length > 18) {
                                modify = "${modify.substring(0,18)}..."
                            }
                            mBinding.tvRoomNote.text = modify
                            mBinding.ivRegenerateTopic.isVisible = false
                            mBinding.pbGenerateTopic.isVisible = true
                            mBinding.ivNoteHint.isVisible = true
                            mBinding.ivNoteHint.setImageResource(R.drawable.ic_edit_room_name_select)
                        }
                        AiDataStatus.OK -> {
                            var modify = roomTopic.ifNullOrBlank {
                                getString(R.string.room_note)
                            }
                            if (modify.length > 18) {
                                modify = "${modify.substring(0,18)}..."
                            }
                            mBinding.tvRoomNote.text = modify
                            mBinding.pbGenerateTopic.isVisible = false
                            mBinding.ivRegenerateTopic.isVisible = false
                            mBinding.ivNoteHint.isVisible = true
                            mBinding.ivNoteHint.setImageResource(R.drawable.ic_edit_room_name_select)
                        }
                        else -> {
                            // For any other AI status, friend rooms keep the edit icon, while
                            // every other room type gets the regenerate button instead.
                            mBinding.pbGenerateTopic.isVisible = false
                            if (roomData.room.type == RoomType.FRIEND){
                                mBinding.ivRegenerateTopic.isVisible = false
                                mBinding.ivNoteHint.isVisible = true
                                mBinding.ivNoteHint.setImageResource(R.drawable.ic_edit_room_name_select)
                            }else{
                                mBinding.ivRegenerateTopic.isVisible = true
                                mBinding.ivNoteHint.isVisible = false
                            }
                            var modify = roomTopic.ifNullOrBlank {
                                getString(R.string.room_note)
                            }
                            if (modify.length > 18) {
                                modify = "${modify.substring(0,18)}..."
                            }
                            mBinding.tvRoomNote.text = modify
                        }
                    }
                } else {
                    mBinding.vgRoomNote.isVisible = false
                }

                // The rights owner takes priority over the creator when deciding whether the
                // current account holds the room.
                val ownerId = roomData.room.rightsOwnerUuid ?: roomData.room.creatorUserId
                mBinding.hasRoomLeader = ownerId == AccountHelper.getAccountId()

                // Refreshes both the centre seat and the mic seats, so the adapter redraws with
                // the new room data.
                mVoiceRoomUserAdapter?.run {
                    onCenterDataChanged()
                    onMicDataChanged()
                }
                // Margins are recomputed after every change that can alter what the header and the
                // lower views show. The same call follows chat, audience, music and banner
                // updates.
                checkBarrierMargin()
            }
        }

        viewModel.editBackground.observe(this) {
            // The bounds are read when the event arrives, not when the posted block runs. x and y
            // are relative to the parent view.
            val end = mBinding.ivEditBg.x + mBinding.ivEditBg.width
            val start = mBinding.ivEditBg.x
            val top = mBinding.ivEditBg.y
            val bottom = (mBinding.ivEditBg.y + mBinding.ivEditBg.height)

            // Posting delays the intro dialog until the current message-loop work has finished.
            mBinding.vgRoot.post {
                IntroDialog().apply {
                    editPosition = PositionParams(mapOf(
                        Gravity.START to start.toInt(),
                        Gravity.END to end.toInt(),
                        Gravity.TOP to top.toInt(),
                        Gravity.BOTTOM to bottom.toInt(),
                        Gravity.NODE to intentOf<TopicEditAvatarBackgroundEvent>()
                    ))
                }.show(supportFragmentManager, "")
            }
        }

        viewModel.mRoomChatMessageData.observe(this) {
            checkBarrierMargin()
        }

        viewModel.mFrontAudienceLiveData.observe(this) {
            checkBarrierMargin()
        }

        viewModel.audienceCount.observe(this) {
            mBinding.txtRoomAudienceCount.text = it.toString()
        }

        // Every terminal callback calls leaveRoom before showing its toast.
        viewModel.setVoiceRoomCallback(object : VoiceRoomCallback {
            override fun onLoginVoiceRoomFailed(status: Int, msg: String?) {
                this@VoiceRoomActivity.leaveRoom()
                msg?.showErrorToast()
            }

            override fun onKickUser(userData: KickUserData?) {
                this@VoiceRoomActivity.leaveRoom()
                R.string.being_kicked_toast.showErrorToast()
            }

            override fun onRoomClose() {
                this@VoiceRoomActivity.leaveRoom()
                R.string.room_closed_toast.showErrorToast()
            }

            override fun onInviteUpMicData(inviteUpMicData: InviteUpMicData?) {
                ConfirmDialog.show(
                    supportFragmentManager,
                    getString(R.string.owner_Invite_seat_desc),
                    null,
                    getString(R.string.cancel_button),
                    getString(R.string.take_seat_button),
                    onConfirm = {
                        if (inviteUpMicData?.micNumber != null) {
                            // Takes the seat from the invitation when it names one. Otherwise it
                            // falls back to whatever getFreeNum returns.
                            viewModel.upMic("${inviteUpMicData.micNumber}")
                        } else {
                            viewModel.upMic("${viewModel.getFreeNum()}")
                        }
                    }
                )
            }

            override fun onNotInRoom() {
                // With cached room data, it logs in again using the same room id, seq and enter
                // source. Without it, it leaves the room.
                viewModel.roomData?.also { roomData ->
                    LoginRoomHelper.loginRoom(
                        this@VoiceRoomActivity,
                        roomData.roomId,
                        roomData.seq,
                        roomData.enterSource,
                        true
                    ) {
                        // In the login helper's completion block, clears the cached room, room DTO
                        // and mic data, so the observers receive null values.
                        viewModel.roomDataLiveData.postValue(null)
                        viewModel.roomDto = null
                        viewModel.mMicDataLiveData.postValue(null)
                    }
                } ?: this@VoiceRoomActivity.leaveRoom()
            }

            override fun onOutRoom() {
                this@VoiceRoomActivity.leaveRoom()
            }

            override fun onLoginRoomSuccess(roomData: RoomData?) {

            }
        })
        initData(intent, false)
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Back first closes the message input if it is open. Only when it is closed does back
        // minimize the room.
        onBackPressedDispatcher.addCallback {
            if (mBinding.llSendMessageAllView.isVisible) {
                hideInputView()
            } else {
                minimizeRoom()
            }
        }
        viewModel.roomPublishState.observe(this) { data ->
            mBinding.boostRoom.setPublishData(data)
        }

        mBinding.boostRoom.setLayoutTips(mBinding.layoutBoostRoomTips)
        mBinding.boostRoom.setCanShowTip(fromCreate)

        mBinding.boostRoom.setListener(object : BoostRoomView.OnActionListener {
            override fun boost() {
                publishRoom("button")
            }

            override fun cancelBoost() {
                val publishState = viewModel.roomPublishState.value
                // Remaining cooling time in seconds
                val cool = publishState?.let {
                    // Remaining cooling time in whole seconds, clamped at zero. For example, a
                    // coolingTime 45,500 ms after the server clock gives 45, while a coolingTime
                    // already in the past gives 0. With no publish state the value is 0.
                    max(0L, (it.coolingTime - ServerTimeHelper.getInstance().getServerClock()) / 1000)
                } ?: 0L
                ConfirmDialog.show(
                    supportFragmentManager,
                    getString(R.string.stop_boost_title),
                    getString(R.string.stop_boost_desc, cool.toString()),
                    confirmText = getString(R.string.confirm_button_text),
                    onConfirm = {
                        publishState?.let {
                            // Cancels only if a publish state existed when the dialog was built.
                            viewModel.cancelPublish()
                        }
                    }
                )
            }
        })

        // The emitted value is ignored. Each emission just redraws the adapter so the speaking
        // indicators update.
        viewModel.speakingRefresh.observe(this) { ignore ->
            adapterDataChanged()
        }

        viewModel.setOnReceiveGameId { senderId: Long, gameId: String, toId ->
            val view = mVoiceRoomUserAdapter?.getAvatarViewByIndex(toId)
            if (view != null) {
                val position = IntArray(2)
                view.getLocationInWindow(position)
                // getLocationInWindow returning (0,0) is treated as not placed. The code then
                // tries getGlobalVisibleRect, and if that is also at the origin, nothing is shown.
                if (position[0] == 0 && position[1] == 0) {
                    val rect = Rect()
                    view.getGlobalVisibleRect(rect)
                    if (rect.left != 0 || rect.top != 0) {
                        // width gets the horizontal centre of the avatar. For example, left 120
                        // with width 80 gives 160.
                        mBinding.floatView.onReceiveGameId(
                            from = senderId,
                            guessGoGameId = gameId,
                            width = rect.left + view.width / 2,
                            dy = rect.top,
                            itemIndex = toId
                        )
                    }
                } else {
                    mBinding.floatView.onReceiveGameId(
                        from = senderId,
                        guessGoGameId = gameId,
                        width = position[0] + view.width / 2,
                        dy = position[1],
                        itemIndex = toId
                    )
                }
            }
        }
        // The lambda returns false only when the avatar view is missing or cannot be located.
        // Below STARTED it returns true without animating.
        viewModel.setOnReceiveEmoji { senderId: Long, emoji: EmojiBean, itemIndex: Int ->
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                val view = mVoiceRoomUserAdapter?.getAvatarViewByIndex(itemIndex)
                if (view == null) {
                    false
                } else {
                    val position = IntArray(2)
                    view.getLocationInWindow(position)
                    if (position[0] == 0 && position[1] == 0) {
                        val rect = Rect()
                        view.getGlobalVisibleRect(rect)
                        if (rect.left != 0 || rect.top != 0) {
                            mBinding.floatView.onReceiveAnimation(
                                from = senderId,
                                emoji = emoji,
                                dx = rect.left,
                                dy = rect.top,
                                width = view.width,
                                height = view.height,
                                itemIndex = itemIndex
                            )
                            true
                        } else {
                            false
                        }
                    } else {
                        // Unlike the game-id path, the emoji animation receives the avatar's full
                        // left, top, width and height.
                        mBinding.floatView.onReceiveAnimation(
                            from = senderId,
                            emoji = emoji,
                            dx = position[0],
                            dy = position[1],
                            width = view.width,
                            height = view.height,
                            itemIndex = itemIndex
                        )
                        true
                    }
                }
            } else {
                true
            }
        }
        KeyboardUtils.registerSoftInputChangedListener(window) { height ->
            if (height == 0) {
                if (mBinding.vgUserEmojiInput.isVisible) {
                    adjustSoftInputLayout(height, 68.dp)
                } else {
                    adjustSoftInputLayout(height)
                }
            } else {
                // With the keyboard open, the offset is the keyboard height plus the message input
                // bar. For example, 800 px plus 120 px gives 920 px.
                adjustSoftInputLayout(height, height + mBinding.vgUserMessageInput.height)
            }
        }

        val musicHelper = RoomMusicHelper.getInstance()
        // Local helper shared by both music observers. Users who are neither the room owner nor a
        // leader on mic have the music bar hidden and reset.
        fun onPositionChanged(position: Int) {
            if (!viewModel.isRoomOwner() && !viewModel.isRoomLeaderAndOnMic()) {
                mBinding.tvMusic.setText(R.string.music_label)
                mBinding.layoutMusic.isVisible = false
                mBinding.tvMusic.isSelected = false
                mBinding.imgMusic.clearAnimation()
                checkBarrierMargin()
                return
            }
            mBinding.layoutMusic.isVisible = true
            // getOrNull sends an out-of-range position, or an empty play list, to the default
            // label branch instead of throwing.
            val song = musicHelper.playList.getOrNull(position)
            if (song != null) {
                // The text and the selected state are written only when they differ from what is
                // already shown.
                if (song.name != mBinding.tvMusic.text) {
                    mBinding.tvMusic.text = song.name
                }
                if (!mBinding.tvMusic.isSelected) {
                    mBinding.tvMusic.isSelected = true
                }
            } else {
                mBinding.tvMusic.setText(R.string.music_label)
                mBinding.imgMusic.animation?.cancel()
                mBinding.tvMusic.isSelected = false
            }
            checkBarrierMargin()
        }
        musicHelper.currentPosition.observe(this) {
            onPositionChanged(it)
        }
        musicHelper.currentState.observe(this) {
            // A state change re-renders with the current position, treating a missing position as
            // index 0.
            onPositionChanged(musicHelper.currentPosition.value ?: 0)
            if (it == RoomMusicState.Playing || it == RoomMusicState.Paused) {
                if (fromCreate) {
                    // The music tip shows 2 seconds after playback starts or pauses, and only for
                    // rooms entered from creation. The finishing and destroyed check covers the
                    // activity closing during that delay.
                    window.findViewById<ViewGroup>(android.R.id.content).postDelayed({
                        if (!isFinishing && !isDestroyed) {
                            mBinding.boostRoom.showTipuse(BoostRoomView.BOOST_TIPS_MUSIC)
                        }
                    }, 2 * 1000L)
                }
            }
        }
        viewModel.bannerList.observe(this) {
            checkBarrierMargin()
        }
    }
}
