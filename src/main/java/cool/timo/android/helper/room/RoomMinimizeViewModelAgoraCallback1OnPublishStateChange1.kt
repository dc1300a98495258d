/*
 * Handles a change of room broadcast state. Outside a normal, non-family room owned by the current
 * user, it resets the boost start time to 0. Otherwise "PUBLISH" stores the publish start time and
 * marks a recent type-10 message, and "STOP_PUBLISH" uploads a stop log.
 */
package cool.timo.android.helper.room

import cool.timo.android.repository.model.RoomPublishState
import kotlin.math.min

internal class RoomMinimizeViewModelAgoraCallback1OnPublishStateChange1(
    private val model: RoomMinimizeViewModel,
    private val type: String,
    private val state: RoomPublishState
) : Function0<Unit> {
    override fun invoke() {
        if (model.mRoomData == null) {
            return
        }

        if (model.isFamilyRoom() || !model.isRoomOwner()) { // 只有普通房间的房主才需要播发
            AgoraHelper.instance.setBoostRoomStartTime(0L)
            return
        }

        if (type == "PUBLISH") { // 转发开始
            AgoraHelper.instance.setBoostRoomStartTime(state.startPublishTime)

            // mark the first type-10 message among the latest five with ext=false
            val channelMessages = AgoraHelper.instance.channelMessage
            // The range is capped at the list size: with three messages it is 0 until 3, so short
            // lists do not throw.
            val boostMessage = channelMessages?.subList(0, min(5, channelMessages.size))
                ?.firstOrNull { it.type == 10 }
            boostMessage?.ext = "false"
        } else if (type == "STOP_PUBLISH") {
            model.uploadStopBoostLog()
        }
    }

}
