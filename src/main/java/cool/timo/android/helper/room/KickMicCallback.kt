/*
 * Forwards a room-change result, null included, unchanged to the view model's
 * onChangeRoomDataResult handler.
 */
package cool.timo.android.helper.room

import cool.timo.android.repository.model.ChangeRoomData

class KickMicCallback(private val viewModel: VoiceRoomViewModel) : (ChangeRoomData?) -> Unit {
    override fun invoke(result: ChangeRoomData?) {
        viewModel.onChangeRoomDataResult(result)
    }
}
