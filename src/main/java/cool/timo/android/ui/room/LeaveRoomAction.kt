/*
 * Leaves the room with callOutRoom set to true and the source given as quit.
 */
package cool.timo.android.ui.room

class LeaveRoomAction(private val activity: VoiceRoomActivity) : () -> Unit {
    override fun invoke() {
        activity.leaveRoom(callOutRoom = true, source = "quit")
    }
}
