/*
 * Carries a room's id, seq, mode, type and a required micNum.
 */
package cool.timo.android.repository.model.body

data class EditRoomMicNumBody(
    var roomId: Long?,
    var seq: String?,
    var roomMode: String?,
    var roomType: String?,
    var micNum: Int
)
