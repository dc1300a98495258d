/*
 * Opens UserDetailActivity for the user named in the payload, passing an empty string when source
 * is null.
 */
package cool.timo.android.action

import android.content.Context
import com.timo.action.ActionBase
import com.timo.action.ActionBean
import cool.timo.android.ui.user.activity.UserDetailActivity

class ActionUserHome : ActionBase<ActionUserHome.UserSimpleInfo>() {
    override fun execute(
        context: Context?,
        actionBean: ActionBean<UserSimpleInfo>?,
        data: UserSimpleInfo?
    ) {
        // userId must parse as a Long: "123" opens user 123, while null or "abc" gives null and
        // the call is skipped.
        data?.userId?.toLongOrNull()?.let { uid ->
            context?.let {
                UserDetailActivity.start(it, uid, data.source ?: "")
            }
        }
    }

    data class UserSimpleInfo(
        var userId: String?,
        var source: String?
    )
}
