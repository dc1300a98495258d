package cool.timo.android.repository.model.body

import cool.timo.android.repository.model.RoomLevel

data class EditRoomBody(
    var roomId: Long?,
    var roomName: String?,
    var roomMode: String?,
    var seq: String?,
    var roomType: String? = null,
    var levels: List<RoomLevel>? = null
) {
    /**
     * A null or unrecognised roomMode also yields "game".
     */
    init {
        // roomType is always derived from roomMode, whatever was passed in
        roomType = if (roomMode == "chat") "chat" else "game"
    }
}
