package cool.timo.android.ui.room

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.gyf.immersionbar.ImmersionBar
import cool.timo.android.R
import cool.timo.android.databinding.ActivityVoiceRoomBinding
import cool.timo.android.event.LeaveRoomEvent
import cool.timo.android.event.ReConnectSuccessEvent
import cool.timo.android.helper.room.AgoraHelper
import cool.timo.android.helper.room.LoginRoomHelper
import cool.timo.android.helper.room.VoiceRoomViewModel
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.utils.dip
import cool.timo.android.ui.room.adapter.BaseMicAdapter
import cool.timo.android.ui.room.adapter.ChatRoomMicAdapter
import cool.timo.android.ui.room.adapter.GameRoomMicAdapter
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlin.math.max
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VoiceRoomActivity : BaseActivity() {

    lateinit var viewModel: VoiceRoomViewModel
    lateinit var mBinding: ActivityVoiceRoomBinding
    private var mVoiceRoomUserAdapter: BaseMicAdapter? = null

    override fun updateStatusBar() {
        ImmersionBar.with(this)
            .transparentBar()
            .init()
        // Heights never drop below 1 px, even when the bar height is reported as 0.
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
        // Keeps emoji content above the navigation bar.
        mBinding.emojiView.setPadding(0, 0, 0, navigationHeight)
    }

    fun leaveRoom(callOutRoom:Boolean=false, source:String?=null) {
        // Listeners are told about the exit before the Agora channel is cleared and the activity
        // finishes.
        EventBus.getDefault().post(LeaveRoomEvent())
        // 打点:关闭房主加速
        if (viewModel.isRoomOwner()) {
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
     * Unlike leaveRoom, the channel is not cleared here: the room data and chat history are handed
     * on so the room can continue outside this screen.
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
        // A null roomData sends empty strings for seq and enterSource.
        LoginRoomHelper.loginRoom(
            this,
            viewModel.roomId,
            viewModel.roomData?.seq ?: "",
            viewModel.roomData?.enterSource?:"",
            needErrorToast = true) {resultBean->
            // Leave the room when the re-login fails with this error code
            if (resultBean.errorCode == 400225) {
                leaveRoom()
            }
        }
    }

    private fun showInputView() {
        mBinding.llSendMessageAllView.visibility = View.VISIBLE
        mBinding.inputView.isFocusable = true
        mBinding.inputView.requestFocus()
        // Puts the cursor after any existing text; a null text gives position 0.
        mBinding.inputView.setSelection(mBinding.inputView.text?.length ?: 0)
        KeyboardUtils.showSoftInput(this)
    }

    private fun hideInputView() {
        KeyboardUtils.hideSoftInput(mBinding.inputView)
        mBinding.inputView.clearFocus()
        mBinding.llSendMessageAllView.visibility = View.GONE
        // INVISIBLE rather than GONE, so the next open starts in keyboard mode as changeKeyboard
        // reads it.
        mBinding.emojiView.visibility = View.INVISIBLE
        changeKeyboardTypeIcon(true)
    }

    private fun changeKeyboard(showKeyboard: Boolean) {
        // An INVISIBLE emoji panel marks keyboard mode; nothing happens when the requested mode is
        // already active.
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

    /**
     * In keyboard mode the button shows the emoji icon, and in emoji mode it shows the keyboard
     * icon.
     */
    private fun changeKeyboardTypeIcon(isKeyboardType: Boolean) {
        mBinding.imgKeyboardType.setImageResource(
            if (isKeyboardType) {
                R.drawable.icon_keyboard_emoji
            } else {
                R.drawable.icon_keyboard
            }
        )
    }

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
            // Game rooms lay out seats in a five-column vertical grid.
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
                        // The load finishes asynchronously, so the room may have switched to chat
                        // or family mode by then; the background is applied only while the room is
                        // still a game room, so it does not overwrite the null set by those modes.
                        if (viewModel.roomData?.roomInfo?.isGameType == true) {
                            mBinding.userListView.background = resource
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
            // The adapter is rebuilt only when the mode changes its type, so repeated calls keep
            // the current adapter, its data and its listener.
            if (mVoiceRoomUserAdapter !is GameRoomMicAdapter) {
                mVoiceRoomUserAdapter = GameRoomMicAdapter(this@VoiceRoomActivity)
                mVoiceRoomUserAdapter!!.setOnMicListener(micListener)
                adapter = mVoiceRoomUserAdapter
            }
        }
    }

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
                adapter = mVoiceRoomUserAdapter
            }
        }
        // Chat and family rooms release the float view that game mode may use.
        mBinding.floatView.release()
    }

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
            // Family rooms use the same adapter type as chat rooms, so switching between these two
            // keeps the existing adapter.
            if (mVoiceRoomUserAdapter !is ChatRoomMicAdapter) {
                mVoiceRoomUserAdapter = ChatRoomMicAdapter()
                mVoiceRoomUserAdapter!!.setOnMicListener(micListener)
                adapter = mVoiceRoomUserAdapter
            }
        }
        mBinding.floatView.release()
    }

}
