// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), talking to the stub server's IM hub: the message manager.
package com.tencent.imsdk.v2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** History, read marks, revoke, modify, delete and receive options, all kept by the IM hub. */
public class V2TIMMessageManager {
    private final ImClient client = ImClient.get();

    V2TIMMessageManager() {
    }

    /** Listener of onRecvNewMessage / onRecvMessageRevoked / onRecvMessageModified (from the long poll). */
    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !client.msgListeners.contains(listener)) client.msgListeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        client.msgListeners.remove(listener);
    }

    /** GET im/history?userID=&count=&lastMsgID= : newest first, older than lastMsg (null = the newest page). */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("userID", userID, count, lastMsg, callback);
    }

    /** GET im/history?groupID=&count=&lastMsgID= : newest first, older than lastMsg (null = the newest page). */
    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("groupID", groupID, count, lastMsg, callback);
    }

    private void history(String key, String id, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        client.call("GET", "im/history",
                ImClient.query(key, id, "count", String.valueOf(count), "lastMsgID", lastMsg == null ? null : lastMsg.getMsgID()),
                null, data -> messages(ImClient.arr(data, "messages")), callback);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        client.call("POST", "im/markRead", null, ImClient.body("userID", userID), callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        client.call("POST", "im/markRead", null, ImClient.body("groupID", groupID), callback);
    }

    public void clearC2CHistoryMessage(String userID, V2TIMCallback callback) {
        client.call("POST", "im/clearHistory", null, ImClient.body("userID", userID), callback);
    }

    public void clearGroupHistoryMessage(String groupID, V2TIMCallback callback) {
        client.call("POST", "im/clearHistory", null, ImClient.body("groupID", groupID), callback);
    }

    /** POST im/findMessages: the ones the user can still see, in the order asked. */
    public void findMessages(List<String> messageIDList, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        client.call("POST", "im/findMessages", null, ImClient.body("msgIDList", ImClient.toArray(messageIDList)),
                data -> messages(ImClient.arr(data, "messages")), callback);
    }

    /**
     * POST im/modifyMessage with the message's current text (text message) or data (custom message);
     * the other participants get onRecvMessageModified. The callback may be null.
     */
    public void modifyMessage(V2TIMMessage msg, V2TIMCompleteCallback<V2TIMMessage> callback) {
        if (msg == null || msg.getMsgID() == null) {
            if (callback != null) ImClient.main(() -> callback.onComplete(ImClient.ERR_INVALID_PARAMETERS, "message is null", msg));
            return;
        }
        JsonObject body = ImClient.body("msgID", msg.getMsgID());
        if (msg.getTextElem() != null && msg.getTextElem().getText() != null) {
            body.addProperty("text", msg.getTextElem().getText());
        }
        if (msg.getCustomElem() != null && msg.getCustomElem().getData() != null) {
            body.addProperty("data", Base64.getEncoder().encodeToString(msg.getCustomElem().getData()));
        }
        client.call("POST", "im/modifyMessage", null, body, data -> V2TIMMessage.fromJson(ImClient.obj(data, "message")),
                callback == null ? null : new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage m) {
                        callback.onComplete(0, "", m);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        callback.onComplete(code, desc, msg);
                    }
                });
    }

    /** POST im/deleteMessages: deleted for this user only. The callback may be null. */
    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        JsonArray ids = new JsonArray();
        if (messages != null) for (V2TIMMessage m : messages) if (m != null && m.getMsgID() != null) ids.add(m.getMsgID());
        client.call("POST", "im/deleteMessages", null, ImClient.body("msgIDList", ids), callback);
    }

    /** POST im/revoke: own messages only (10007), within 120 s (20016). */
    public void revokeMessage(V2TIMMessage msg, V2TIMCallback callback) {
        if (msg == null || msg.getMsgID() == null) {
            ImClient.fail(callback, ImClient.ERR_INVALID_PARAMETERS, "message is null");
            return;
        }
        client.call("POST", "im/revoke", null, ImClient.body("msgID", msg.getMsgID()), callback);
    }

    /** opt: V2TIMMessage.V2TIM_RECEIVE_MESSAGE (0), V2TIM_NOT_RECEIVE_MESSAGE (1), V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE (2). */
    public void setC2CReceiveMessageOpt(List<String> userIDList, int opt, V2TIMCallback callback) {
        client.call("POST", "im/recvOpt/c2c", null,
                ImClient.body("userIDList", ImClient.toArray(userIDList), "opt", opt), callback);
    }

    public void getC2CReceiveMessageOpt(List<String> userIDList, V2TIMValueCallback<List<V2TIMReceiveMessageOptInfo>> callback) {
        client.call("GET", "im/recvOpt/c2c", ImClient.query("userIDList", String.join(",", V2TIMGroupManager.nonNull(userIDList))),
                null, data -> {
                    List<V2TIMReceiveMessageOptInfo> out = new ArrayList<>();
                    for (JsonElement e : ImClient.arr(data, "list")) {
                        JsonObject o = e.getAsJsonObject();
                        out.add(new V2TIMReceiveMessageOptInfo(ImClient.str(o, "userID"),
                                (int) ImClient.lng(o, "c2CReceiveMessageOpt", 0)));
                    }
                    return out;
                }, callback);
    }

    /** Read back as V2TIMGroupInfo.getRecvOpt / V2TIMConversation.getRecvOpt. */
    public void setGroupReceiveMessageOpt(String groupID, int opt, V2TIMCallback callback) {
        client.call("POST", "im/recvOpt/group", null, ImClient.body("groupID", groupID, "opt", opt), callback);
    }

    private static List<V2TIMMessage> messages(JsonArray a) {
        List<V2TIMMessage> out = new ArrayList<>();
        for (JsonElement e : a) {
            if (e.isJsonObject()) out.add(V2TIMMessage.fromJson(e.getAsJsonObject()));
        }
        return out;
    }
}
