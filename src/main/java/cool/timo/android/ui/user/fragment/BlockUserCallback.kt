/*
 * Turns a Boolean callback into a block or unblock request for the user shown in a
 * UserDetailFragment, and reports the request's loading state to that fragment.
 */
package cool.timo.android.ui.user.fragment

import cool.timo.android.helper.BlockUserHelper
import cool.timo.android.inner.network.handleLoading

class BlockUserCallback(private val isBlocked : Boolean, private val fragment: UserDetailFragment) : ((Boolean) -> Unit) {

    /**
     * Each call sends the request with the isBlocked value fixed at construction, whatever result
     * is passed in.
     */
    override fun invoke(result: Boolean) {
        val source = "user_page"
        // Observing with viewLifecycleOwner ends the observation when the fragment's view is
        // destroyed; reading it before the view exists throws.
        BlockUserHelper.onClickBlockBtn(
            isBlocked = isBlocked,
            targetUserId = fragment.viewMode.userId,
            source = source
        ).observe(fragment.viewLifecycleOwner,{ apiResult ->
            handleLoading(apiResult = apiResult, loadingListener = fragment)
        })
    }

}
