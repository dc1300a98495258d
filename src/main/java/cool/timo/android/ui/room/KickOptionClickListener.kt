package cool.timo.android.ui.room

import cool.timo.android.R
import cool.timo.android.inner.view.ConfirmDialog
import cool.timo.android.inner.view.OptionItem
import cool.timo.android.repository.model.SimpleUser
import cool.timo.android.ui.room.dialog.UserDetailDialog

/**
 * Click handler for [UserDetailDialog]'s kick options ("kick" and
 * "kick + block").
 *
 * - Position 0: simple kick — invokes the kick lambda passed in.
 * - Otherwise: confirm-then-kick-and-block — shows ConfirmDialog
 *   ("add to blacklist?"), and on confirm calls
 *   `viewModel.kickUserAndBlock(userId)` and hides the detail dialog.
 */
internal class KickOptionClickListener(
    private val kick: () -> Unit,
    private val activity: VoiceRoomActivity,
    private val simpleUser: SimpleUser,
    private val dialog: UserDetailDialog,
) : (Int, OptionItem) -> Unit {

    override fun invoke(i: Int, item: OptionItem) {
        // Index 0 runs the supplied kick lambda. Any other index goes to kick-and-block, so any
        // extra option would land there too.
        if (i == 0) {
            kick()
        } else {
            // Nothing is sent until the user confirms; dismissing leaves the user and the detail
            // dialog as they are.
            ConfirmDialog.show(
                activity.supportFragmentManager,
                title = activity.getString(R.string.add_room_blacklist_label),
                content = activity.getString(R.string.add_room_blacklist_desc),
                negativeText = activity.getString(R.string.kick_button),
                onClickNegative = {
                    activity.viewModel.kickUserAndBlock(simpleUser.userId)
                    dialog.tryHide()
                },
            )
        }
    }
}
