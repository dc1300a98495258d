/*
 * Builds the mic-count edit body from the room's id, seq, mode and type, adds the new count as the
 * last argument, and sends it through the API service.
 */
package cool.timo.android.helper.room

import cool.timo.android.inner.network.ApiResponse
import cool.timo.android.inner.network.ApiService
import cool.timo.android.inner.network.EmptyData
import cool.timo.android.repository.model.RoomData
import cool.timo.android.repository.model.body.EditRoomMicNumBody

internal suspend fun editRoomMicNumRequest(service: ApiService, room: RoomData, num: Int): ApiResponse<EmptyData> {
    val body = EditRoomMicNumBody(room.roomId, room.seq, room.roomInfo.roomMode, room.roomInfo.roomType, num)
    return service.editRoomMicNum(body)
}
