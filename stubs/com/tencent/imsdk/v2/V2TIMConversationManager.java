// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), talking to the stub server's IM hub: the conversation manager.
package com.tencent.imsdk.v2;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/** Conversations of the logged-in user, as the IM hub computes them. */
public class V2TIMConversationManager {
    private final ImClient client = ImClient.get();

    V2TIMConversationManager() {
    }

    /** Listener of onNewConversation / onConversationChanged / onTotalUnreadMessageCountChanged (from the long poll). */
    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !client.convListeners.contains(listener)) client.convListeners.add(listener);
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        client.convListeners.remove(listener);
    }

    /** GET im/conversations?nextSeq=&count= : pinned first, then latest activity first. Start with nextSeq 0. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        client.call("GET", "im/conversations",
                ImClient.query("nextSeq", String.valueOf(nextSeq), "count", String.valueOf(count)), null, data -> {
                    List<V2TIMConversation> list = new ArrayList<>();
                    for (JsonElement e : ImClient.arr(data, "conversationList")) {
                        list.add(V2TIMConversation.fromJson(e.getAsJsonObject()));
                    }
                    return new V2TIMConversationResult(list, ImClient.lng(data, "nextSeq", 0), ImClient.bool(data, "isFinished", true));
                }, callback);
    }

    /** GET im/conversation?conversationID= ("c2c_7" / "group_3001"). */
    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        client.call("GET", "im/conversation", ImClient.query("conversationID", conversationID), null,
                data -> V2TIMConversation.fromJson(ImClient.obj(data, "conversation")), callback);
    }

    /** POST im/deleteConversation: hides it and drops its history for this user. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        client.call("POST", "im/deleteConversation", null, ImClient.body("conversationID", conversationID), callback);
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        client.call("POST", "im/pin", null, ImClient.body("conversationID", conversationID, "isPinned", isPinned), callback);
    }

    /** GET im/unread: the total over conversations whose receive option is 0. */
    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        client.call("GET", "im/unread", null, null, data -> ImClient.lng(data, "total", 0), callback);
    }
}
