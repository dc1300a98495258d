/*
 * Schedules the next heartbeat using the room's heartbeat value, or 5000 when it is absent.
 */
package cool.timo.android.helper.room

internal class RoomHeartbeatOnCompleted(
    private val viewModel: VoiceRoomViewModel
) : () -> Unit {

    override fun invoke() {
        with(viewModel) {
            roomHeartbeat(mRoomData.value?.heartbeat ?: 5 * 1000L)
        }
    }

}
