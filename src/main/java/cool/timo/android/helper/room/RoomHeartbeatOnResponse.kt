/*
 * Attaches RoomHeartbeatOnCompleted to the heartbeat listener, so each completed request schedules
 * the following heartbeat, forming a repeating loop.
 */
package cool.timo.android.helper.room

import cool.timo.android.inner.network.EmptyData
import cool.timo.android.inner.network.HttpResponseListener

internal class RoomHeartbeatOnResponse(
    private val viewModel: VoiceRoomViewModel
) : (HttpResponseListener<EmptyData>) -> Unit {

    override fun invoke(listener: HttpResponseListener<EmptyData>) {
        listener.setOnCompleted(RoomHeartbeatOnCompleted(viewModel))
    }

}
