/*
 * Builds the room publish call from the view model's room id and picks publishRoom or
 * cancelPublishRoom according to the start flag.
 */
package cool.timo.android.helper.room

import cool.timo.android.inner.network.ApiResponse
import cool.timo.android.inner.network.ApiService
import cool.timo.android.repository.model.RoomPublishState
import cool.timo.android.repository.model.body.RoomIdBody

internal class PublishRoomRequest(
    private val start: Boolean,
    private val viewModel: VoiceRoomViewModel
) {
    suspend operator fun invoke(service: ApiService): ApiResponse<RoomPublishState> {
        // The room id is read when the request runs, not when it is constructed.
        val body = RoomIdBody(viewModel.roomId)
        return if (start) service.publishRoom(body) else service.cancelPublishRoom(body)
    }
}
