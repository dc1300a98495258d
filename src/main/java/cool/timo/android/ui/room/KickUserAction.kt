/*
 * Packages the kick-from-room confirmation as a no-argument function that holds the activity,
 * target user and detail dialog; invoking it only opens the confirm dialog.
 */
package cool.timo.android.ui.room

import cool.timo.android.R
import cool.timo.android.inner.view.ConfirmDialog
import cool.timo.android.repository.model.SimpleUser
import cool.timo.android.ui.room.dialog.UserDetailDialog

/**
 * "Kick" callback. Shows a confirm dialog and, on confirm, calls
 * `viewModel.kickUser(userId)` then tryHides the detail dialog.
 */
internal class KickUserAction(
    private val activity: VoiceRoomActivity,
    private val simpleUser: SimpleUser,
    private val dialog: UserDetailDialog,
) : () -> Unit {
    override fun invoke() {
        // The kick is wired to the negative button, which carries the kick label; the request is
        // sent before the detail dialog is hidden.
        ConfirmDialog.show(
            activity.supportFragmentManager,
            title = activity.getString(R.string.kick_out_of_room_label),
            content = activity.getString(R.string.kick_user_pop_up_title),
            negativeText = activity.getString(R.string.kick_button),
            onClickNegative = {
                activity.viewModel.kickUser(simpleUser.userId)
                dialog.tryHide()
            },
        )
    }
}
