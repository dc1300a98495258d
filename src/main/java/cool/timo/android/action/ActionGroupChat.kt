/*
 * Opens a family group chat. When the context, the bean and a payload with a non-empty familyId
 * are all present, execute builds a DBConversation from the family id, name, avatar, a true flag
 * and the owner id, and starts ChatActivity with the bean's source.
 */
package cool.timo.android.action

import android.content.Context
import com.timo.action.ActionBase
import com.timo.action.ActionBean
import cool.timo.android.repository.db.DBConversation
import cool.timo.android.ui.chat.ChatActivity

class ActionGroupChat : ActionBase<ActionGroupChat.GroupChatData>() {

    override fun execute(context: Context?, actionBean: ActionBean<GroupChatData>?, data: GroupChatData?) {
        if (context != null && actionBean != null && data != null && !data.familyId.isNullOrEmpty()) {
            ChatActivity.start(
                context,
                DBConversation(data.familyId, data.familyName, data.avatar, true, data.ownerId),
                actionBean.source
            )
        }
    }


    /**
     * execute never reads badge, badgeBackground or bgId.
     */
    data class GroupChatData(
        val familyId: String?,
        val ownerId: String?,
        val familyName: String?,
        val avatar: String?,
        val badge: String?,
        val badgeBackground: String?,
        val bgId: String?

    )


}
