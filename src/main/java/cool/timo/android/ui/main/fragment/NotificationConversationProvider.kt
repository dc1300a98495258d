/*
 * Builds the moment-notification entry for the conversation list under a fixed pseudo id, reading
 * its unread count, last text and time from a per-user JSON value on every call.
 */
package cool.timo.android.ui.main.fragment

import com.Timo.android.ui.utils.MoshiUtils
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.utils.DataStoreUtils
import cool.timo.android.repository.model.body.MomentNotificationCount
import cool.timo.android.ui.chat.bean.ConversationInfo

internal object NotificationConversationProvider : () -> ConversationInfo {
    override fun invoke(): ConversationInfo {
        return ConversationInfo().apply {
            // Fixed pseudo target id of the moment notification entry
            targetId = "-10000"
            lastMessageFunctionType = "MOMENT_NOTIFICATION"
            conversationId = targetId
            val notification = try {
                // The key is the current user id plus a suffix, so each account keeps its own
                // count; a missing value makes json!! throw, and the catch turns that into a zero
                // count with null text and time.
                val json = DataStoreUtils.getString("${CurrentUserHelper.getCurrentUserId()}moment_notification_count")
                MoshiUtils.fromJson(json!!, MomentNotificationCount::class.java)!!
            } catch (e: Exception) {
                e.printStackTrace()
                MomentNotificationCount(0, null, null)
            }
            // A null createTime becomes 0 so the entry still gets a numeric time.
            lastMessageTime = notification.createTime ?: 0
            unRead = notification.size
            lastMessageContent = notification.msg
        }
    }

}
