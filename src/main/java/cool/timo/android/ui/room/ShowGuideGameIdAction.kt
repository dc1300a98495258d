/*
 * Opens the game id guide dialog and gives it an action that launches the game.
 */
package cool.timo.android.ui.room

import cool.timo.android.ui.room.dialog.GuideGameIdDialog

class ShowGuideGameIdAction(private val activity: VoiceRoomActivity) : () -> Unit {
    override fun invoke() {
        GuideGameIdDialog.show(activity.supportFragmentManager, LaunchGameAction(activity))
    }
}
