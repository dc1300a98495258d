/*
 * Posts a ChangeRoomSleepState body through the given ApiService and returns that call's response
 * directly to the suspending caller.
 */
package cool.timo.android.helper.room

import cool.timo.android.inner.network.ApiResponse
import cool.timo.android.inner.network.ApiService
import cool.timo.android.inner.network.EmptyData
import cool.timo.android.repository.model.ChangeRoomSleepState

internal class RoomSleepStateRequest(
    private val body: ChangeRoomSleepState
) {
    suspend operator fun invoke(service: ApiService): ApiResponse<EmptyData> {
        return service.postRoomSleepState(body)
    }
}
