// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): the SDK entry point, a real HTTP client of the
// stub server's IM hub (stubserver.ImHub under <timo.server>im/).
package com.tencent.imsdk.v2;

import android.content.Context;

/**
 * Entry point: init, login/logout, listeners, simple text messages and the managers.
 * Everything (history, conversations, unread counts, read marks, revoke, pin, receive options,
 * groups) is computed by the IM hub; callbacks and listener events arrive on the main thread.
 * The base URL is the system property {@code timo.server}; see {@link ImClient}.
 */
public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    public static final int V2TIM_PRIORITY_DEFAULT = 0;
    public static final int V2TIM_PRIORITY_HIGH = 1;
    public static final int V2TIM_PRIORITY_NORMAL = 2;
    public static final int V2TIM_PRIORITY_LOW = 3;

    public static final String GROUP_TYPE_WORK = "Work";
    public static final String GROUP_TYPE_PUBLIC = "Public";
    public static final String GROUP_TYPE_MEETING = "Meeting";
    public static final String GROUP_TYPE_AVCHATROOM = "AVChatRoom";

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager();

    private final ImClient client = ImClient.get();

    protected V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    public static V2TIMGroupManager getGroupManager() {
        return GROUP_MANAGER;
    }

    /**
     * Raises onConnecting, then onConnectSuccess (or onConnectFailed when timo.server is unset) on the
     * main thread. The app id and config are ignored.
     */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        ImClient.main(() -> {
            for (V2TIMSDKListener l : client.sdkListeners) l.onConnecting();
            boolean up = ImClient.base() != null;
            for (V2TIMSDKListener l : client.sdkListeners) {
                if (up) l.onConnectSuccess();
                else l.onConnectFailed(ImClient.ERR_NETWORK, "system property " + ImClient.PROPERTY + " is not set");
            }
        });
        return true;
    }

    public void unInitSDK() {
        client.logout(null);
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (listener != null && !client.sdkListeners.contains(listener)) client.sdkListeners.add(listener);
    }

    public void removeIMSDKListener(V2TIMSDKListener listener) {
        client.sdkListeners.remove(listener);
    }

    /** POST im/login {userID, userSig}; userSig is the user's tis. Bad sig → onError(70001, ...). */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        client.login(userID, userSig, callback);
    }

    /** POST im/logout and stop the long poll. */
    public void logout(V2TIMCallback callback) {
        client.logout(callback);
    }

    /** The logged-in user id, or null. */
    public String getLoginUser() {
        return client.loginUser();
    }

    /** V2TIM_STATUS_LOGINED, V2TIM_STATUS_LOGINING or V2TIM_STATUS_LOGOUT. */
    public int getLoginStatus() {
        return client.loginStatus();
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        if (listener != null && !client.groupListeners.contains(listener)) client.groupListeners.add(listener);
    }

    public void removeGroupListener(V2TIMGroupListener listener) {
        client.groupListeners.remove(listener);
    }

    /**
     * POST im/send {userID, elemType 1, text}; the callback gets the stored message (a
     * V2TIMSendCallback hears onProgress(100) first). Returns null: the message id is the server's,
     * known only in the callback.
     */
    public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        client.call("POST", "im/send", null,
                ImClient.body("userID", userID, "elemType", V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, "text", text),
                data -> V2TIMMessage.fromJson(ImClient.obj(data, "message")), callback);
        return null;
    }

    /** POST im/send {groupID, elemType 1, text}; the priority is ignored. Returns null, as sendC2CTextMessage. */
    public String sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        client.call("POST", "im/send", null,
                ImClient.body("groupID", groupID, "elemType", V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, "text", text),
                data -> V2TIMMessage.fromJson(ImClient.obj(data, "message")), callback);
        return null;
    }
}
