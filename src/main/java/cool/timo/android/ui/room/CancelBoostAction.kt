package cool.timo.android.ui.room

import cool.timo.android.repository.model.RoomPublishState

/**
 * Cancel-boost callback. Only unpublishes the room if the current state
 * says it's actually live (`publishState == "start"`); otherwise it's a
 * silent no-op.
 */
internal class CancelBoostAction(
    private val publishState: RoomPublishState?,
    private val activity: VoiceRoomActivity,
) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        // A null state, or any value other than "start", leaves the room's published state
        // untouched.
        if (publishState?.publishState == "start") {
            activity.viewModel.publishRoom(false)
        }
    }
}
