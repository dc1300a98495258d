/*
 * Clears chat messages through the view model on confirmation and ignores the Boolean argument.
 */
package cool.timo.android.ui.room

class ClearMessageConfirmListener(private val activity: VoiceRoomActivity) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        activity.viewModel.clearMessage()
    }
}
