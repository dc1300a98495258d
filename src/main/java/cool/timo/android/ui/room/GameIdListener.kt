/*
 * Forwards a game id to the view model and drops empty input.
 */
package cool.timo.android.ui.room

import cool.timo.android.inner.utils.isNotNullOrEmpty

class GameIdListener(
    private val activity: VoiceRoomActivity
) : (String) -> Unit {
    override fun invoke(p1: String) {
        if (p1.isNotNullOrEmpty()) {
            activity.viewModel.sendGameId(p1)
        }
    }
}
