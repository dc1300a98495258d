/*
 * Sends the close-room request for the given room id and returns the service's response as it is.
 */
package cool.timo.android.helper.room

import cool.timo.android.inner.network.ApiResponse
import cool.timo.android.inner.network.ApiService
import cool.timo.android.inner.network.EmptyData

internal suspend fun closeRoomRequest(service: ApiService, roomId: Long): ApiResponse<EmptyData> =
    service.closeRoom(roomId)
