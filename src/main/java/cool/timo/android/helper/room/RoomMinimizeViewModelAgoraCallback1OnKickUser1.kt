/*
 * Handles a kick event. Only when the target is the current user and the event is for the current
 * room does it do anything. It then reports -1 with "onKickUser" through the model's login-failed
 * callback, if one is set, logs the kick with the event's userId, and shows the kicked toast.
 */
package cool.timo.android.helper.room

import cool.timo.android.R
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.repository.model.KickUserData

internal class RoomMinimizeViewModelAgoraCallback1OnKickUser1(
    private val model: RoomMinimizeViewModel,
    private val kickUserData: KickUserData?
) : Function0<Unit> {
    override fun invoke() {
        if (model.mRoomData == null) {
            return
        }

        if (kickUserData != null && kickUserData.targetId == CurrentUserHelper.getCurrentUserId()) { //是我被踢了
            if (model.mRoomData == null || kickUserData.roomId != model.mRoomData?.roomId) {
                return
            }
            val callback = model.getLoginFailedCallback()
            if (callback != null) {
                callback.invoke(-1, "onKickUser")
            }

            LoggerUtils.roomBeKick(model.mRoomData, kickUserData.userId)
            showErrorToast(R.string.being_kicked_toast)
        }
    }

}
