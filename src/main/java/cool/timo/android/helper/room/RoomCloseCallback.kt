/*
 * Reacts to a room-close push only when it names the room the view model currently holds; then it
 * reports the close and shows a toast.
 */
package cool.timo.android.helper.room

import cool.timo.android.R
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.repository.model.RoomCloseMessage

internal class RoomCloseCallback(private val viewModel: RoomMinimizeViewModel, private val roomCloseMessage: RoomCloseMessage?) : () -> Unit {
    override fun invoke() {
        if (viewModel.mRoomData != null && null != roomCloseMessage && viewModel.mRoomData?.roomId == roomCloseMessage.roomId) {
            // If no login-failed callback is set, this step is skipped, but the toast below still
            // shows.
            viewModel.getLoginFailedCallback()?.invoke(-1, "onRoomClose")
            showErrorToast(R.string.room_closed_toast)
        }
    }
}
