/*
 * Applies a room-change result through the view model, then logs a room kick for the stored user
 * id; unlike the block variant, it shows no toast.
 */
package cool.timo.android.helper.room

import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.repository.model.ChangeRoomData

class KickUserCallback(
    private val viewModel: VoiceRoomViewModel,
    private val userId: Long
) : (ChangeRoomData?) -> Unit {
    override fun invoke(result: ChangeRoomData?) {
        viewModel.onChangeRoomDataResult(result)
        val roomData = viewModel.roomData
        LoggerUtils.roomKick(
            roomData,
            roomData?.roomRole ?: "",
            userId.toString()
        )
    }
}
