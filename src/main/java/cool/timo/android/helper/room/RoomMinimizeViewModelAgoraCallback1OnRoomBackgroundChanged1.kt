/*
 * Updates the background of the current room's info when a change arrives for that same room id.
 * Events for other rooms, or arriving with no current room, are ignored.
 */
package cool.timo.android.helper.room

import cool.timo.android.repository.model.UpdateRoomBackground

internal class RoomMinimizeViewModelAgoraCallback1OnRoomBackgroundChanged1(
    private val model: RoomMinimizeViewModel,
    private val updateRoomBackground: UpdateRoomBackground
) : Function0<Unit> {
    override fun invoke() {
        model.mRoomData?.also {
            if (it.roomId == updateRoomBackground.roomId) {
                it.roomInfo.background = updateRoomBackground.background
            }
        }
    }

}
