/*
 * After an unlock succeeds, clears the lock fields in the view model's room data, then shows a
 * success toast.
 */
package cool.timo.android.helper.room

import cool.timo.android.R
import cool.timo.android.inner.network.EmptyData
import cool.timo.android.inner.utils.showSuccessToast

/**
 * 使用let方法在非空时调用闭包
 */
internal class UnLockRoomResultHandler(private val viewModel: VoiceRoomViewModel) : Function1<EmptyData?, Unit> {
    override fun invoke(res: EmptyData?) {
        //房间锁密码置null
        viewModel._mRoomData.value?.let {
            it.password = null
            it.roomInfo.encryptionState = 0 //房间锁加密状态为0：未加密
            viewModel._mRoomData.value = it
        }

        // The toast shows even when no room data is held.
        showSuccessToast(R.string.room_unlocked_toast)
    }
}
