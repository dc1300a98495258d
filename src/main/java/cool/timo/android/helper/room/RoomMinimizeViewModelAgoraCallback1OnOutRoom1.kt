/*
 * Handles a leave-room event. It acts only when the event is for the current room and the leaving
 * user is the current user. It then reports -1 with "onOutRoom" through the model's login-failed
 * callback, if one is set.
 */
package cool.timo.android.helper.room

import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.repository.model.OutOrInRoomData

internal class RoomMinimizeViewModelAgoraCallback1OnOutRoom1(
    private val model: RoomMinimizeViewModel,
    private val outOrInRoomData: OutOrInRoomData?
) : Function0<Unit> {
    override fun invoke() {
        if (model.mRoomData == null) {
            return
        }

        if (outOrInRoomData != null && outOrInRoomData.roomId == model.mRoomData!!.roomId
            && outOrInRoomData.userId == CurrentUserHelper.getCurrentUserId()
        ) {
            val callback = model.getLoginFailedCallback()
            if (callback != null) {
                callback.invoke(-1, "onOutRoom")
            }
        }
    }

}
