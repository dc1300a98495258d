package cool.timo.android.ui.room

import cool.timo.android.R
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.inner.network.HttpResponseListener
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.utils.showSuccessToast
import cool.timo.android.repository.model.LockRoomResponse
import cool.timo.android.ui.room.dialog.LockRoomDialog

/**
 * Response listener for setting or changing the room password. On success
 * it copies the returned `publishInfo` into the view model's
 * `_roomPublishState`, patches the cached `RoomData` (encryption
 * state → 1, password), flips the UI to locked, shows the right toast
 * (change vs set), logs the room lock when newly set, and tryHide()s
 * the dialog.
 */
internal class SetRoomPasswordListener(
    private val activity: VoiceRoomActivity,
    private val pwd: String,
    private val isChanged: Boolean,
    private val dialog: LockRoomDialog,
) : (HttpResponseListener<LockRoomResponse>) -> Unit {

    override fun invoke(listener: HttpResponseListener<LockRoomResponse>) {
        // Only success is handled here, so room state, lock UI and dialog change only after a
        // successful response.
        listener.setOnSucceed { response: LockRoomResponse? ->
            response?.publishInfo?.let { info ->
                activity.viewModel._roomPublishState.value = info
            }
            // A non-empty server password wins over the typed one. If the server returns "4821"
            // for a typed "1234", "4821" is stored and shown. The !! relies on this check.
            val password = if (response?.password.isNotNullOrEmpty()) {
                response!!.password
            } else {
                pwd
            }
            // Without cached room data the lock UI is not switched, though the toast and dialog
            // hide still run.
            activity.viewModel.roomData?.let {
                it.roomInfo.encryptionState = 1
                it.password = password
                activity.changeLockState(true)
            }
            if (isChanged) {
                showSuccessToast(activity.getString(R.string.room_lock_change_password_toast, password))
            } else {
                showSuccessToast(activity.getString(R.string.room_locked_toast, password))
                // The lock is logged only when first set, not on a password change.
                LoggerUtils.openRoomLock(activity.viewModel.roomData)
            }
            dialog.tryHide()
        }
    }
}
