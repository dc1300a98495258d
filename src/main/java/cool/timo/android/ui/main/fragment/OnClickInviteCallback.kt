/*
 * Handles the permission result for the invite action and opens InviteContactActivity whether the
 * permissions were granted or denied; if the fragment has no context, nothing is started.
 */
package cool.timo.android.ui.main.fragment

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import cool.timo.android.inner.utils.PermissionCallback
import cool.timo.android.ui.user.activity.InviteContactActivity

class OnClickInviteCallback(private val conversationListFragment: ConversationListFragment, activity: FragmentActivity, fragmentManager: FragmentManager) : PermissionCallback(activity, fragmentManager) {
    /**
     * Denial does not block the invite screen.
     */
    override fun onDenied(deniedForever: List<String>, denied: List<String>) {
        conversationListFragment.context?.let { InviteContactActivity.start(it) }
    }

    override fun onGranted(granted: List<String>) {
        conversationListFragment.context?.let { InviteContactActivity.start(it) }
    }
}
