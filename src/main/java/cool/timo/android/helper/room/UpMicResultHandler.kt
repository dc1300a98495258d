/*
 * After going on mic succeeds, applies the returned room data, removes the current user via
 * onDeleteFrontUser, then logs the on-mic event with the caller-given source.
 */
package cool.timo.android.helper.room

import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.repository.model.ChangeRoomData

/**
 * 上麦成功后的回调
 */
internal class UpMicResultHandler(
    private val viewModel: VoiceRoomViewModel,
    private val source: String
) : Function1<ChangeRoomData?, Unit> {
    override fun invoke(changeRoomData: ChangeRoomData?) {
        viewModel.onChangeRoomDataResult(changeRoomData)
        //上麦成功 删除在排麦列表中
        viewModel.onDeleteFrontUser(CurrentUserHelper.getCurrentUserId())
        LoggerUtils.roomOnMic(viewModel.roomData, source)
    }
}
