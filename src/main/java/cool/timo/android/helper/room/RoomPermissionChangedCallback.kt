/*
 * Copies the in-room and on-mic permissions from an update onto the held room's info, but only
 * when a room is held and its id matches the update.
 */
package cool.timo.android.helper.room

import cool.timo.android.repository.model.UpdateRoomPermission

internal class RoomPermissionChangedCallback(
    private val viewModel: RoomMinimizeViewModel,
    private val updateRoomPermission: UpdateRoomPermission
) : () -> Unit {
    override fun invoke() {
        viewModel.mRoomData?.let {
            if ((it.roomId == updateRoomPermission.roomId)) {
                it.roomInfo.inRoomPerm = updateRoomPermission.inRoomPerm
                it.roomInfo.onMicPerm = updateRoomPermission.onMicPerm
            }
        }
    }
}
