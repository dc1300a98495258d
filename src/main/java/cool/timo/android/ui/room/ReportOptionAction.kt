/*
 * Handles a choice from a user option list in the voice room: index 0 opens the web report page
 * for the user, and any other index runs the block flow through BlockUserHelper. When the user is
 * not yet blocked, a confirmation dialog comes first; when already blocked, the helper is called
 * at once. In both cases the helper's result is observed with the activity as lifecycle owner and
 * each state goes to handleLoading.
 */
package cool.timo.android.ui.room

import androidx.lifecycle.Observer
import cool.timo.android.R
import cool.timo.android.helper.BlockUserHelper
import cool.timo.android.inner.network.handleLoading
import cool.timo.android.inner.view.ConfirmDialog
import cool.timo.android.inner.view.OptionItem
import cool.timo.android.repository.model.UserInfo
import cool.timo.android.ui.web.WebUtils

internal class ReportOptionAction(
    private val activity: VoiceRoomActivity,
    private val userInfo: UserInfo,
    private val isBlocked: Boolean,
) : (Int, OptionItem) -> Unit {

    override fun invoke(
        index: Int,
        optionItem: OptionItem,
    ) {
        if (index == 0) {
            WebUtils.startReportUser(activity, activity, userInfo.userId)
        } else if (isBlocked) {
            BlockUserHelper.onClickBlockBtn(isBlocked, userInfo.userId, "room_card")
                .observe(activity, Observer {
                    handleLoading(it, activity)
                })
        } else {
            // The helper call is bound to the dialog's negative button, so it runs only if that
            // button is tapped.
            ConfirmDialog.show(
                activity.supportFragmentManager,
                activity.getString(R.string.block_popup_title),
                null,
                negativeText = activity.getString(R.string.blocked_button_text),
                onClickNegative = {
                    BlockUserHelper.onClickBlockBtn(isBlocked, userInfo.userId, "room_card")
                        .observe(activity, Observer {
                            handleLoading(it, activity)
                        })
                }
            )
        }
    }
}
