/*
 * Request body with a room's name, type, mode and RoomLevel list.
 */
package cool.timo.android.repository.model.body

import cool.timo.android.repository.model.RoomLevel

data class CreateRoomBody(
        var roomName: String?,
        var roomType: String?,
        var roomMode: String?,
        var levels: List<RoomLevel>?
)
