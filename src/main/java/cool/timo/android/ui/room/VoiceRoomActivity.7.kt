package cool.timo.android.ui.room

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import cool.timo.android.R
import cool.timo.android.databinding.ActivityVoiceRoomBinding
import cool.timo.android.helper.room.VoiceRoomViewModel
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.view.ConfirmDialog
import cool.timo.android.repository.model.SimpleUser
import cool.timo.android.ui.room.adapter.RoomActionAdapter
import cool.timo.android.ui.room.dialog.AudienceDialog
import cool.timo.android.ui.room.dialog.ChangeRoomModeDialog
import cool.timo.android.ui.room.dialog.EditRoomAnnouncementDialog
import cool.timo.android.ui.room.dialog.InviteFriendDialog
import cool.timo.android.ui.room.dialog.RoomAnnouncementDialog
import cool.timo.android.ui.room.dialog.RoomSettingDialog
import cool.timo.android.ui.room.dialog.SendGameIdDialog
import cool.timo.android.ui.room.fragment.AudienceFragmentParams

class VoiceRoomActivity : BaseActivity() {

    private lateinit var mBinding: ActivityVoiceRoomBinding

    private lateinit var viewModel: VoiceRoomViewModel

    private val onUserSelected: (SimpleUser?, Int) -> Unit = { user, _ ->
        if (user != null) {
            showUserDetailDialog(user)
        }
    }
    /**
     * A selected switch sends "mute" and an unselected one sends "unmute", both for the seat from
     * getMyIndex(); the result callback is ignored.
     */
    private val onVoiceSwitchClick = { view: View? ->
        if (mBinding.ivSwitchVoice.isSelected) {
            viewModel.setupMic(
                "mute", viewModel.getMyIndex()
            ) { }
        } else {
            viewModel.setupMic(
                "unmute", viewModel.getMyIndex()
            ) { }
        }
    }
    private fun onInputButtonClick(view: View) {
        showInputView()
    }
    private fun onJoinClick(view: View) {
        // Passes -1 instead of a chosen seat index, tagged with the source "join_button"; the
        // microphone permission is checked first.
        upMic(-1, "join_button")
    }
    private fun onSendOrPhotoClick(view: View) {
        // The same button picks a photo while the input is null or empty, and sends the text once
        // anything is typed.
        if (mBinding.inputView.text.isNullOrEmpty()) {
            selectPhoto()
        } else {
            requestSendMessage()
        }
    }
    /**
     * Every editor action sends, whatever its action id or key event, and returns true so the
     * event counts as handled.
     */
    private val onEditorAction: (v: TextView?, actionId: Int, event: KeyEvent?) -> Boolean =
        { _, _, _ ->
            requestSendMessage()
            true
        }
    private val onInputFieldClick = { view: View -> showInputView() }
    private val onInviteClick = { _: View ->
        val roomData = viewModel.mRoomData.value
        if (roomData != null) {
            // Writes the room id and seq into the config held by roomData before the invite dialog
            // gets it.
            val shareRoomConfig = roomData.shareRoomConfig?.apply {
                this.roomId = roomData.roomId
                this.seq = roomData.seq
            }
            InviteFriendDialog.show(supportFragmentManager, shareRoomConfig!!)
        }
    }
    private val onRoomSettingClick = { _: View ->
        RoomSettingDialog.show(supportFragmentManager) { source ->
            publishRoom(source)
        }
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
     * Non-owners get no response and no dialog.
     */
    private val onChangeModeClick = change@{ _: View ->
        if (!viewModel.isRoomOwner()) {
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
                            // The chosen game id goes into the input field and is sent the same
                            // way as typed text. The second callback starts the game instead.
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
     * Collapsed panel (progress 0) with a non-zero audience: the first tap only expands it. If it
     * is already expanded, or the count is 0 or not yet known, the full audience dialog opens. For
     * example, progress 0 with 3 listeners expands, and progress 0 with 0 listeners opens the
     * dialog.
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
                    isOwner = viewModel.isRoomOwner(),
                    ownerMicIndex = -1,
                    roomKey = roomData.seq,
                    roomName = roomData.roomInfo.roomName,
                    roomType = roomData.roomInfo.roomMode,
                    audienceCount = viewModel.audienceCount.value ?: 0,
                    isOwnerAndPlayer = viewModel.isRoomOwnerAndPlayer(),
                    isFamilyRoom = viewModel.isFamilyRoom(),
                    roomRole = viewModel.roomData?.roomRole,
                    newUserShowFlag = viewModel.roomData?.newUserShowFlag
                )
                AudienceDialog.show(supportFragmentManager, params)
            }
        }
    }
    private val onAudienceCollapseClick = { _: View ->
        mBinding.layoutAudience.transitionToStart()
    }
    private val onLockClick = click@{ _: View ->
        if (!viewModel.isRoomOwner()) {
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

    /**
     * Losing focus leaves the keyboard state alone.
     */
    private fun onInputFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            changeKeyboard(true)
        }
    }

    private val onAnnouncementClick = announcement@{ _: View ->
        if (viewModel.isFamilyRoomAdmin() || viewModel.isRoomOwner()) {
            EditRoomAnnouncementDialog.show(supportFragmentManager)
        } else {
            RoomAnnouncementDialog.show(supportFragmentManager)
        }
    }

    private fun publishRoom(source: String) {
        // A missing roomData or roomInfo counts as unlocked, so publishing goes ahead without
        // confirmation.
        val payChannelRoom = viewModel.roomData?.roomInfo?.isLockedRoom() ?: false

        fun actionPublishRoom() {
            viewModel.publishRoom(true, source)
        }

        // Boosting a locked room needs a confirmation first.
        if (payChannelRoom) {
            ConfirmDialog.show(
                fm = supportFragmentManager,
                title = getString(R.string.boost_room_button),
                desc = getString(R.string.confirm_lock_boost_room_desc),
                okButtonText = getString(R.string.confirm_button_text),
                okFunSure = {
                    actionPublishRoom()
                }
            )
        } else {
            actionPublishRoom()
        }
    }

    fun upMic(index: Int, source: String) {
        checkMicPermission {
            viewModel.upMic(index, source)
        }
    }

    fun checkMicPermission(callback: () -> Unit) {
        val fm: FragmentManager = supportFragmentManager
        // After a rationale the request is always repeated, with no explanation shown.
        PermissionUtils.permission(PermissionConstants.MICROPHONE)
            .rationale { _, shouldRequest ->
                shouldRequest.again(true)
            }
            .callback(object : PermissionUtils.FullCallback {

                override fun onGranted(granted: MutableList<String>) {
                    // The action runs only after the microphone is granted; a denial never runs
                    // it.
                    callback()
                }

                override fun onDenied(
                    deniedForever: MutableList<String>, denied: MutableList<String>
                ) {
                    // A plain denial shows nothing. A permanent one offers the app settings
                    // screen, because the system prompt will not appear again.
                    if (deniedForever.isNotEmpty()) {
                        ConfirmDialog.show(
                            fm = fm,
                            title = getString(R.string.grant_permission_title),
                            desc = getString(R.string.voice_permission),
                            okButtonText = getString(R.string.goto_settings),
                            okFunSure = {
                                PermissionUtils.launchAppDetailsSettings()
                            }
                        )
                    }
                }
            })
            .request()
    }

}
