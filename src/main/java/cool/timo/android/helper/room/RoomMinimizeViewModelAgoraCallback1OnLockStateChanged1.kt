/*
 * Stores a new lock state on the current room's info and drops the saved password once the room no
 * longer counts as locked.
 */
package cool.timo.android.helper.room

internal class RoomMinimizeViewModelAgoraCallback1OnLockStateChanged1(
    private val model: RoomMinimizeViewModel,
    private val state: Int
) : Function0<Unit> {
    override fun invoke() {
        model.mRoomData?.also {
            it.roomInfo.encryptionState = state
            if (!it.roomInfo.isLockedRoom()) {
                it.password = null
            }
        }
    }

}
