package cool.timo.android.ui.room

import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import cool.timo.android.R
import cool.timo.android.databinding.ActivityVoiceRoomBinding
import cool.timo.android.helper.room.AgoraHelper
import cool.timo.android.helper.room.VoiceRoomViewModel
import cool.timo.android.helper.room.adapter.RoomChatAdapter
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.utils.initCap
import cool.timo.android.inner.utils.setVisible
import cool.timo.android.repository.model.MicInfo
import cool.timo.android.repository.model.RoomData
import cool.timo.android.ui.room.adapter.BaseMicAdapter
import cool.timo.android.ui.room.adapter.ChatRoomMicAdapter

class VoiceRoomActivity : BaseActivity() {

    lateinit var mBinding: ActivityVoiceRoomBinding
    lateinit var viewModel: VoiceRoomViewModel
    private var lastRoomType: String? = null

    private var mVoiceRoomUserAdapter: BaseMicAdapter? = null
    private var mRoomChatAdapter: RoomChatAdapter? = null

    private fun refreshUI(roomData: RoomData) {
        val roomType = roomData.roomInfo.roomType
        // A chat room that also has isFamilyType set takes the chat branches, since chat is tested
        // first; any type that is neither chat nor family falls into the game branches.
        val isChatRoom = roomData.roomInfo.roomType == "chat"
        val isGameRoom = roomData.roomInfo.roomType == "game"
        val isFamilyRoom = roomData.roomInfo.isFamilyType

        // The name is set only when it differs, so a refresh with the same name does not reset the
        // view's text.
        if (mBinding.roomNameView.text != roomData.roomInfo.roomName) {
            mBinding.roomNameView.setText(roomData.roomInfo.roomName)
        }
        mBinding.roomMode.text = roomData.roomInfo.clientType.initCap()
        //设置是否可以改变模式
        val isRoomOwner = viewModel.isRoomOwner()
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
            // Audio follows my seat's state: sending only when the mic is "open". Without a seat
            // it is always muted.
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
            // Rebuild the mic layout when the type changed or the seat count differs; a missing
            // adapter counts as 0 seats, so the first refresh with seats always rebuilds.
            val needChange = lastRoomType != roomType || (mVoiceRoomUserAdapter?.micCount ?: 0) != micSize
            if (needChange) {
                changeChatTypeMicCount(micSize)
                //清空房间动画
                mBinding.floatView.release()
            }
            mBinding.tvLevels.isVisible = true;
            mBinding.tvLevels.text = getString(R.string.chat_room_title_tips)
            mBinding.imgRoomType.setImageResource(R.drawable.icon_chat_room_type)
        } else if (isFamilyRoom) {
            val micSize = micInfos.size
            // Same rule as for chat rooms, but the room animations are not cleared here.
            val needChange = if (lastRoomType == roomType) {
                (mVoiceRoomUserAdapter?.micCount ?: 0) != micSize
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
            changeActionListVisible(hasMyMic)
            var rankText: String? = null
            val roomSkillLevels = roomData.roomInfo.roomSkillLevels
            // Null shows no rank, an empty list shows the unlimited label, one level shows its
            // name, and several show the first and last, e.g. levels A, B, C give "A - C".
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
            val textView = "MLBB · $modeText"
            // With no rank text, only the game label and mode are shown.
            mBinding.tvLevels.text = if (rankText.isNullOrEmpty()) textView else "$textView · $rankText"
            mBinding.tvLevels.isVisible = true
            mBinding.imgRoomType.setImageResource(R.drawable.icon_game_room_type)
        }

        //检测是否需要刷新房间
        if (lastRoomType != roomType) {
            //清空房间动画
            mBinding.floatView.release()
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
        // A family room always shows the family avatar. If the owner has a pending background
        // edit, a non-family room's background is left as it is.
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
        (mVoiceRoomUserAdapter as? ChatRoomMicAdapter)?.setFamilyRoom(isFamilyRoom)
        //如果存在动画，查看动画是否被关闭
        if (mBinding.floatView.childCount > 0) {
            val userIds = ArrayList<Long>()
            for (micInfo in micInfos) {
                // A null userId becomes 0, so the list keeps one entry per seat, empty seats
                // included.
                userIds.add(micInfo.userId ?: 0L)
            }
            mBinding.floatView.checkUserId(userIds)
        }

        //游戏房间中新用户、房主或审核用户显示昵称颜色
        val nameColor = isGameRoom
                && (roomData.newUserShowFlag == true || viewModel.isRoomOwner() || CurrentUserHelper.isAuditUser())
        mRoomChatAdapter?.setShowCuteNewColor(nameColor)
        mRoomChatAdapter?.setRoomType(roomType)
        mVoiceRoomUserAdapter?.setShowCuteNameColor(nameColor)

        // Saved only after every comparison above, so a type switch in this refresh still triggers
        // the mic rebuild and the view swap; moving it earlier would make both checks always
        // false.
        lastRoomType = roomType
        //房主或者队长显示
        val isVisible = viewModel.isRoomOwner() || viewModel.isRoomLeaderAndOnMic();
        // Music controls are for the owner, or the leader while on a mic; hiding them also stops
        // playback and resets the animation.
        mBinding.layoutMusic.isVisible = isVisible
        if (!mBinding.layoutMusic.isVisible) {
            //恢复点歌动画状态，停止播放
            mBinding.imgMusic.clearAnimation()
            RoomMusicHelper.resetMusic()
        }
        changeLockState(roomData.roomInfo.isLockedRoom)
        //房间公告
        mBinding.imgNotice.isVisible = !roomData.roomInfo.notice.isNullOrEmpty()
        mBinding.roomFamilyBadge.setFamilyInfo(
            if (isFamilyRoom) roomData.family else null,
            "room_top"
        )

        //当前房间类型相关视图调整
        checkBarrierMargin(isGameRoom)
    }

}
