/*
 * Applies an online-user response to the private conversations in the list, skipping groups and
 * both notification entries, then redraws the whole list once if any entry was touched.
 */
package cool.timo.android.ui.main.fragment

import cool.timo.android.repository.model.UserOnlineResponse

internal class UserOnlineCallback(private val conversationListFragment: ConversationListFragment) :
    (UserOnlineResponse?) -> Unit {

    override fun invoke(p1: UserOnlineResponse?) {
        var changed = false
        // A null response or an empty id list marks every private conversation offline.
        if (p1?.onLineUserIds.isNullOrEmpty()) {
            conversationListFragment.apply {
                mChatListAdapter?.datas?.forEach {
                    if (!it.isGroup && it != notificationConversation && it != familyConversation) {
                        it.online = false
                        changed = true
                    }
                }
            }
        } else {
            conversationListFragment.apply {
                mChatListAdapter?.datas?.forEach {
                    if (!it.isGroup && it != notificationConversation && it != familyConversation) {
                        // Online is true only when the conversation's targetId appears in the
                        // returned list.
                        it.online = p1?.onLineUserIds?.contains(it.targetId) ?: false
                        changed = true
                    }
                }
            }
        }
        // changed is set for any private conversation, even one whose flag kept its value.
        if (changed) {
            conversationListFragment.mChatListAdapter?.notifyDataSetChanged()
        }
    }

}
