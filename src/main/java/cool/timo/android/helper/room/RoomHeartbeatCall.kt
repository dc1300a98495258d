/*
 * Builds one room heartbeat request from the view model's current room data and awaits the
 * server's reply.
 */
package cool.timo.android.helper.room

import cool.timo.android.inner.network.ApiResponse
import cool.timo.android.inner.network.ApiService
import cool.timo.android.inner.network.EmptyData
import cool.timo.android.repository.model.body.HeartbeatBody

internal class RoomHeartbeatCall(
    private val viewModel: VoiceRoomViewModel
) {

    suspend operator fun invoke(service: ApiService): ApiResponse<EmptyData> = with(viewModel) {
        // myIndex is read once, so the index in the body and the sign choice below agree.
        val myIndex = myIndex
        val body = HeartbeatBody(
            mRoomData.value?.roomId,
            myIndex,
            mRoomData.value?.seq,
            0,
            sign = if (myIndex == -1) {
                // An index of -1 sends roomSign, and any other index sends micSign. If the room
                // data is null, the matching fields are null.
                mRoomData.value?.roomSign
            } else {
                mRoomData.value?.micSign
            }
        )
        service.roomHeartbeat(body).await()
    }

}
