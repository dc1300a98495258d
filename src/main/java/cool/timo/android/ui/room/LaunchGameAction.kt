/*
 * Starts the game through the activity; ShowGuideGameIdAction passes it as the guide dialog's
 * follow-up action.
 */
package cool.timo.android.ui.room

class LaunchGameAction(private val activity: VoiceRoomActivity) : () -> Unit {
    override fun invoke() {
        activity.launchGame()
    }
}
