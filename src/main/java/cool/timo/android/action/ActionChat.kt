/*
 * Opens a one-to-one chat from an action payload. When the payload carries a user id, a name and
 * an avatar URL, execute copies them into a new DBConversation as target id, conversation name and
 * avatar, then starts ChatActivity with the bean's source; otherwise nothing happens.
 */
package cool.timo.android.action

import android.content.Context
import com.timo.action.ActionBase
import com.timo.action.ActionBean
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.repository.db.DBConversation
import cool.timo.android.ui.chat.ChatActivity
import java.io.Serializable

class ActionChat : ActionBase<ActionChat.ChatData>() {

    override fun execute(
            context: Context,
            actionBean: ActionBean<ChatData>,
            data: ChatData?
    ) {
        data?.run {
            // The inner data refers to the parameter, which run has already proven non-null.
            if (data.checkNecessaryData()) {
                // target id, conversation name, conversation avatar
                DBConversation().apply {
                    targetId = data.userId?.toString();
                    conversationName = data.userName;
                    conversationAvatarURL = data.userAvatarUrl;
                }.let {
                    ChatActivity.start(context, it, actionBean.source)
                }
            }
        }
    }


    data class ChatData(
            var userId: Long?,
            var userName: String?,
            var userAvatarUrl: String?,
            var intro: String?
    ) : Serializable {
        /**
         * Returns true only when userId is set and both strings are non-empty; intro is neither
         * checked nor copied.
         */
        fun checkNecessaryData(): Boolean {
            return userId != null && userName.isNotNullOrEmpty() && userAvatarUrl.isNotNullOrEmpty()
        }
    }


}
