package cool.timo.android.ui.room

import android.content.Intent
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import cool.timo.android.R
import cool.timo.android.databinding.ActivityVoiceRoomBinding
import cool.timo.android.event.LoginRoomSuccessEvent
import cool.timo.android.helper.room.AgoraHelper
import cool.timo.android.helper.room.VoiceRoomViewModel
import cool.timo.android.helper.room.adapter.FrontAudienceListAdapter
import cool.timo.android.helper.room.adapter.RoomChatAdapter
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.utils.TimoLog
import cool.timo.android.repository.model.RoomData
import cool.timo.android.repository.model.RoomPublishState
import cool.timo.android.repository.model.SimpleUser
import cool.timo.android.ui.room.adapter.BaseMicAdapter
import org.greenrobot.eventbus.EventBus

class VoiceRoomActivity : BaseActivity() {

    internal lateinit var mBinding: ActivityVoiceRoomBinding
    internal lateinit var viewModel: VoiceRoomViewModel

    private val logger = TimoLog("VoiceRoomActivity")

    private var mVoiceRoomUserAdapter: BaseMicAdapter? = null
    private var mRoomChatAdapter: RoomChatAdapter? = null
    private var mFrontAudienceListAdapter: FrontAudienceListAdapter? = null

    private var activityStopTime: Long = 0L
    private var fromCreate = false
    // true 表示有观众时自动展开观众面板
    private var audienceAutoOpen = true


    private fun onCreateLambda0(activity: VoiceRoomActivity, data: RoomData) {
        activity.refreshUI(data)
    }
    private fun onCreateLambda1(activity: VoiceRoomActivity, s: String?) {
        if (!activity.viewModel.isFamilyRoom) {
            activity.mBinding.imgBackgroundMask.visibility = View.GONE
            // 如果没有背景图使用房间类型背景
            val isChatRoom = activity.viewModel.roomData?.roomInfo?.isChatType == true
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
    private fun onCreateLambda2(activity: VoiceRoomActivity, list: kotlin.collections.List<*>) {
        activity.mRoomChatAdapter?.setData(list.toMutableList())
    }
    private fun onCreateLambda3(activity: VoiceRoomActivity, list: kotlin.collections.List<SimpleUser>) {
        if (activity.mFrontAudienceListAdapter != null) {
            val size = list.size
            activity.mFrontAudienceListAdapter?.setData(list)
            // An empty list collapses the panel unless it is already fully at the start.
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
    private fun onCreateLambda4(activity: VoiceRoomActivity, integer: Int?) {
        val isOpen = activity.mBinding.layoutAudience.progress == 1f
        // When the audience panel is not fully open and the count has four or more digits, only
        // the first digit plus "..." is shown, so 1234 becomes "1..."; null counts as 0.
        activity.mBinding.tvAudienceCount.text = if (!isOpen && (integer ?: 0).toString().length >= 4)
            (integer ?: 0).toString().substring(0, 1) + "..."
        else (integer ?: 0).toString()
        activity.mBinding.imgAudienceMoreArrow.visibility = if (isOpen || (integer ?: 0) <= 0) View.GONE else View.VISIBLE
    }
    private fun onCreateLambda5(activity: VoiceRoomActivity, state: RoomPublishState?) {
        val boostState = state?.boostState
        // The boost view shows only when a boost state exists and the user is family-room admin or
        // owner; a missing countdown counts as 0.
        if (boostState != null && (activity.viewModel.isFamilyRoomAdmin || activity.viewModel.isRoomOwner)) {
            // 家族房管理员和房主可见
            activity.mBinding.boostRoom.visibility = View.VISIBLE
            activity.mBinding.boostRoom.changeState(boostState, state?.publishCountdown ?: 0L)
            // Visibility just changed, so the margin is rechecked in both branches.
            activity.checkBarrierMargin()
        } else {
            activity.mBinding.boostRoom.visibility = View.GONE
            activity.mBinding.boostRoom.changeState(0)
            activity.checkBarrierMargin()
        }
    }
    private fun onCreateLambda6(activity: VoiceRoomActivity, b: Boolean?) {
        // Any exception from refreshing speaking state is printed and swallowed.
        try {
            // 刷新说话状态
            activity.mVoiceRoomUserAdapter?.refreshSpeak()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    private fun onCreateLambda8(activity: VoiceRoomActivity, i: Int) {
        if (i > 0) {
            // 表情面板高度设为传入高度加底部内边距
            val layoutParams = activity.mBinding.emojiView.layoutParams
            // Layout params are reassigned only when the height changes, which avoids a relayout
            // on every call; e.g. i = 300 with paddingBottom 20 gives 320. Values of zero or less
            // are ignored.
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
    private fun onCreateLambda10(activity: VoiceRoomActivity, onPositionChanged: (Int?) -> Unit, instance: RoomMusicHelper, playState: RoomMusicHelper.PlayState?) {
        // 播放时旋转音乐图标
        val anim = activity.mBinding.imgMusic.animation
        if (playState == RoomMusicHelper.PlayState.PLAYING) {
            // A null position is passed on as -1.
            onPositionChanged(instance.currentPosition.value?: -1)
            // The rotation is built once, as a 3-second linear spin around the centre that repeats
            // forever; later PLAYING states restart the attached animation instead.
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
            // Cancel leaves the animation attached to the view, so the next PLAYING state resets
            // and restarts it.
            anim?.cancel()
            activity.mBinding.tvMusic.isSelected = false
        }
    }
    private fun onCreateLambda11(activity: VoiceRoomActivity, list: kotlin.collections.List<*>?) {
        activity.mBinding.bannerView.setDatas(list)
        // INVISIBLE keeps the banner's layout space when the list is null or empty.
        activity.mBinding.bannerGroup.visibility = if (list.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        logger.i("onNewIntent()")
        initData(intent, true)
    }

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
            // An unreadable extra is ignored and the previous source is kept.
            try {
                roomData = initIntent.getParcelableExtra("data")
            } catch (ignore: Exception) {}
            if (roomData != null) {
                viewModel.setFromSource(roomData)
            }
        }
        // Login runs on every call, whether or not new room data was read.
        viewModel.loginVoiceRoom()
    }

    private fun clearAgora() {
        // 清理一下音频资源
        AgoraHelper.getInstance().leaveChannel()
        AgoraHelper.getInstance().leaveRtmChannel()
    }


}
