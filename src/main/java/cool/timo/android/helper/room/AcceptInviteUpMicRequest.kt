/*
 * Sends the accept-invite-to-mic request through the API service and suspends on await() until the
 * ChangeRoomData response arrives.
 */
package cool.timo.android.helper.room

import cool.timo.android.inner.network.ApiResponse
import cool.timo.android.inner.network.ApiService
import cool.timo.android.repository.model.ChangeRoomData
import cool.timo.android.repository.model.body.AcceptRoomBody

internal suspend fun acceptInviteUpMicRequest(service: ApiService, body: AcceptRoomBody): ApiResponse<ChangeRoomData> =
    service.acceptInviteUpMic(body).await()
