package cool.timo.android.ui.room

import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClipboardUtils
import cool.timo.android.R
import cool.timo.android.databinding.ActivityVoiceRoomBinding
import cool.timo.android.event.LockedRoomOwnerChanged
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.helper.room.VoiceRoomViewModel
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.network.OttoGatewayReq
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.AtUserForegroundColorSpan
import cool.timo.android.inner.utils.DataStoreUtils
import cool.timo.android.inner.utils.dip
import cool.timo.android.inner.utils.pickImage.PickImage
import cool.timo.android.inner.utils.screenWidth
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.inner.utils.showSuccessToast
import cool.timo.android.inner.view.ConfirmDialog
import cool.timo.android.inner.view.OptionItem
import cool.timo.android.inner.view.OptionsDialog
import cool.timo.android.repository.model.LockRoomBody
import cool.timo.android.repository.model.RoomData
import cool.timo.android.ui.chat.bean.ChannelMessage
import cool.timo.android.ui.room.dialog.LockRoomDialog
import cool.timo.android.ui.room.dialog.LoungeDialog
import cool.timo.android.ui.room.dialog.RoomBackgroundDialog
import cool.timo.android.ui.room.dialog.VoiceMusicDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

class VoiceRoomActivity : BaseActivity() {

    companion object {
        var isInVoiceRoom = false

        fun start(context: Context, roomData: RoomData, fromCreate: Boolean? = null, firstEnterRoom: Boolean? = null) {
            val intent = Intent(context, VoiceRoomActivity::class.java)
            intent.putExtra("data", roomData)
            intent.putExtra("FROM_CREATE_ROOM", fromCreate)
            // A missing firstEnterRoom value is stored as false.
            intent.putExtra("firstEnterRoom", firstEnterRoom ?: false)
            context.startActivity(intent)
        }
    }

    lateinit var mBinding: ActivityVoiceRoomBinding
    lateinit var viewModel: VoiceRoomViewModel
    private var activityStopTime: Long = 0
    private var currentAtUser: AtUserForegroundColorSpan? = null
    private var fromCreate = false
    private val AUTO_REFRESH_INTERVAL: Int

    private fun changeActionListVisible(isVisible: Boolean) {
        if (isVisible) {
            mBinding.rvAction.visibility = View.VISIBLE
            // The chat list sits 6 dp above the visible action row, or 10.5 dp from the bottom
            // when the row is gone.
            mBinding.chatMessageListView.updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = dip(6) }
        } else {
            mBinding.rvAction.visibility = View.GONE
            mBinding.chatMessageListView.updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = dip(10.5f).toInt() }
        }
    }

    private fun changeChatTypeMicCount(count: Int) {
        when {
            count <= 2 -> {
                // With one or two mics, each side is padded by an eighth of the screen width, so a
                // 1080 px screen gets 135 px per side.
                val padding = screenWidth() / 8
                mBinding.userListView.setPadding(padding, 0, padding, 0)
                // GridLayoutManager rejects a span count below 1, so an empty or negative mic
                // count still gets one column.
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
                // Four columns unless the count divides by 3 and not by 4: 6 or 9 mics give 3
                // columns, while 8, 10 and 12 give 4.
                mBinding.userListView.layoutManager = GridLayoutManager(this, when {
                    count % 4 == 0 -> 4
                    count % 3 == 0 -> 3
                    else -> 4
                }, RecyclerView.VERTICAL, false)
            }
        }
    }

    private fun showLoungeDialog(from: String) {
        LoggerUtils.roomClickExplore(from, viewModel.getRoomData())
        LoungeDialog.show(supportFragmentManager)
    }

    fun launchGame() {
        viewModel.getGamePack()?.let { packageName ->
            val appIntent = try {
                // A null intent and a thrown exception both lead to the missing-app toast.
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
                    confirmText = getString(R.string.confirm_button_text),
                    cancelable = false
                ) { isRemind ->
                    DataStoreUtils.putBoolean("OPEN_GAME_NOT_REMIND", isRemind)
                    try {
                        startActivity(appIntent)
                    } catch (e: Exception) {
                    }
                }
            }
        }
        // Logged on every call, even when there is no game package.
        LoggerUtils.roomOpenMlbbClick(viewModel.getRoomData())
    }

    private fun selectPhoto() {
        // The input view is hidden before the picker opens.
        hideInputView()
        pickImage.pickImageByCustomize(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // Only the image picker's request codes are passed on. Any failure while handling them
            // is printed rather than rethrown.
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

    private fun copyGameId(gameId: String, type: String) {
        try {
            ClipboardUtils.copyText(gameId)
            showSuccessToast(R.string.copy_success_toast)
            LoggerUtils.copyMlbbId(viewModel.getRoomData(), gameId, type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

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

    fun setRoomPassword(isForChanged: Boolean) {
        if (isForChanged) {
            val currentRoomData = viewModel.getRoomData()
            // With no room data the room counts as locked, so the password change still goes
            // ahead.
            val isLocked = currentRoomData?.roomInfo?.isLockedRoom() ?: true
            if (!isLocked) {
                showErrorToast(R.string.room_unlock_open_first_toast)
                return
            }
        }
        LockRoomDialog.start(supportFragmentManager) { psw, dialog ->
            val body = LockRoomBody(viewModel.getRoomData()?.roomId, psw)
            sendHttpRequestOnCallBack(
                lifecycleScope, {
                    OttoGatewayReq.setRoomPassword(body, isForChanged)
                }, true, dialog
            ) {
                dialog.dismissAllowingStateLoss()
                // The local room data gets the new password only after the request succeeds.
                viewModel.getRoomData()?.password = psw
                // A first-time password turns the lock icon on, while a changed password leaves it
                // as it is.
                if (!isForChanged) {
                    changeLockState(true)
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
        val lockRoomData = event.lockRoomData
        val roomData = viewModel.getRoomData()
        // The null check keeps a missing id from matching a room whose id is also null.
        if (lockRoomData.roomId != null && lockRoomData.roomId == roomData?.roomId) {
            val channelMessage = ChannelMessage()
            channelMessage.type = 14
            channelMessage.content = lockRoomData.password
            // The room data is updated before the message is handed to the view model.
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
        activityStopTime = System.currentTimeMillis()
    }

    override fun onResume() {
        super.onResume()
        // Reload the mic list when coming back after the activity was stopped long enough
        if (activityStopTime > 0 && abs(System.currentTimeMillis() - activityStopTime) >= AUTO_REFRESH_INTERVAL) {
            viewModel.getMicInfos()
        }
        // Cleared so each stop triggers at most one reload, on the next resume.
        activityStopTime = 0
    }

    private fun setAtUser(userId: Long?, userName: String?, roomRole: String?) {
        if (userId != null && !userName.isNullOrEmpty()) {
            // An existing mention is kept only if its span is still in the text and names the same
            // user. Otherwise the whole input is cleared before the new mention is written.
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
            // The builder is empty, so the span covers the whole "@name " text, trailing space
            // included. EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the span.
            builder.setSpan(AtUserForegroundColorSpan(
                userId, userName, roomRole, ContextCompat.getColor(this, R.color.color_16cec8)
            ).also { currentAtUser = it }, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mBinding.inputView.setText(builder)
            showInputView()
        }
    }

    private fun clearInputView() {
        currentAtUser = null
        mBinding.inputView.setText(null)
    }

}
