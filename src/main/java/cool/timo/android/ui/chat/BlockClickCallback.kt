/*
 * Callback that ignores its Boolean argument and passes the stored blocked flag and user id to
 * BlockUserHelper.onClickBlockBtn with source "chat".
 */
package cool.timo.android.ui.chat

import cool.timo.android.helper.BlockUserHelper
import cool.timo.android.inner.network.handleLoading

internal class BlockClickCallback(
    private val isBlocked: Boolean,
    private val userId: Long,
    private val activity: ChatActivity,
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        // Each value the helper emits goes to handleLoading, with the activity as the observer's
        // owner.
        BlockUserHelper.onClickBlockBtn(isBlocked,
            userId, "chat").observe(activity) {
            (handleLoading(it, activity))
        }
    }
}
