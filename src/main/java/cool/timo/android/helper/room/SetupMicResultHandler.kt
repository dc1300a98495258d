/*
 * Passes the room data returned by a mic setup to the view model, then runs the optional success
 * callback, in that order.
 */
package cool.timo.android.helper.room

import cool.timo.android.repository.model.ChangeRoomData

/**
 * 设置麦位成功后的回调
 */
internal class SetupMicResultHandler(
    private val viewModel: VoiceRoomViewModel,
    private val onSuccessCallback: (() -> Unit)?
) : Function1<ChangeRoomData?, Unit> {
    override fun invoke(changeRoomData: ChangeRoomData?) {
        viewModel.onChangeRoomDataResult(changeRoomData)
        onSuccessCallback?.invoke()
    }
}
