/*
 * Handles a banner tap by running the banner's JSON action against the header's context, then
 * logging the click.
 */
package cool.timo.android.ui.main.fragment

import com.timo.action.ActionUtils
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.repository.model.CommonBanner
import cool.timo.android.ui.main.view.FollowedRoomHeader

class BannerClickAction(private val header: FollowedRoomHeader) : (CommonBanner) -> Unit {
    override fun invoke(banner: CommonBanner) {
        // A throw from the action skips the click log, and any exception is only printed, so the
        // tap ends quietly.
        try {
            ActionUtils.doActionByJson(header.context, banner.action)
            LoggerUtils.clickBanner("chat_page", banner.name)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
