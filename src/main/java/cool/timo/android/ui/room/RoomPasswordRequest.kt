package cool.timo.android.ui.room

import cool.timo.android.inner.network.ApiResponse
import cool.timo.android.inner.network.ApiService
import cool.timo.android.repository.model.LockRoomBody
import cool.timo.android.repository.model.LockRoomResponse

/**
 * Routes to `ApiService.changeRoomPassword` when the password is being
 * changed, otherwise to `lockRoom`.
 */
internal suspend fun requestRoomPassword(
    service: ApiService,
    isChanged: Boolean,
    body: LockRoomBody,
): ApiResponse<LockRoomResponse> {
    // Both endpoints get the same body and return the same response type; only isChanged picks
    // between them.
    return if (isChanged) service.changeRoomPassword(body) else service.lockRoom(body)
}
