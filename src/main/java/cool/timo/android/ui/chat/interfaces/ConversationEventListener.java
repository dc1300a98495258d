/*
 * Declares callbacks between a conversation list and its host: new or changed conversation lists,
 * clearing, deleting and pinning conversations, unread totals and remark updates.
 */
package cool.timo.android.ui.chat.interfaces;

import cool.timo.android.ui.chat.bean.ConversationInfo;

import java.util.List;

public interface ConversationEventListener {
    void onNewConversation(List<ConversationInfo> conversationInfos);

    void onConversationChanged(List<ConversationInfo> conversationInfos);

    void clearConversationMessage(String conversationId, boolean clearAll);

    void deleteConversation(String conversationId);

    long getUnreadTotal();

    /**
     * The pin result arrives through the callback; with Void its onSuccess can only receive null.
     */
    void setConversationTop(String conversationId, boolean isTop,IUIKitCallback<Void> callback);

    boolean isTopConversation(String conversationID);

    void onFriendRemarkChanged(String remark, String conversationId);

    void updateTotalUnreadMessageCount(long totalUnreadCount);
}
