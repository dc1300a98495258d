/*
 * Hands a room-change result to the view model, logs a kick of the stored user id, then shows the
 * blacklist success toast.
 */
package cool.timo.android.helper.room

import cool.timo.android.R
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.inner.utils.showSuccessToast
import cool.timo.android.repository.model.ChangeRoomData

class KickUserAndBlockCallback(
    private val viewModel: VoiceRoomViewModel,
    private val userId: Long
) : (ChangeRoomData?) -> Unit {
    override fun invoke(result: ChangeRoomData?) {
        viewModel.onChangeRoomDataResult(result)
        // A null room role is logged as an empty string.
        val roomData = viewModel.roomData
        LoggerUtils.roomKick(
            roomData,
            roomData?.roomRole ?: "",
            userId.toString()
        )
        showSuccessToast(R.string.added_blacklist_toast)
    }
}
