// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), talking to the stub server's IM hub: a conversation.
package com.tencent.imsdk.v2;

import com.google.gson.JsonObject;

/** A conversation as the IM hub computes it for the logged-in user (see stubserver.ImHub "conversation"). */
public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    private String conversationID;
    private int type;
    private String userID;
    private String groupID;
    private String groupType;
    private String showName;
    private String faceUrl;
    private int unreadCount;
    private V2TIMMessage lastMessage;
    private int recvOpt;
    private boolean pinned;
    private long orderKey;

    V2TIMConversation() {
    }

    static V2TIMConversation fromJson(JsonObject o) {
        if (o == null) return null;
        V2TIMConversation c = new V2TIMConversation();
        c.conversationID = ImClient.str(o, "conversationID");
        c.type = (int) ImClient.lng(o, "type", 0);
        c.userID = ImClient.str(o, "userID");
        c.groupID = ImClient.str(o, "groupID");
        c.groupType = ImClient.str(o, "groupType");
        c.showName = ImClient.str(o, "showName");
        c.faceUrl = ImClient.str(o, "faceUrl");
        c.unreadCount = (int) ImClient.lng(o, "unreadCount", 0);
        c.lastMessage = V2TIMMessage.fromJson(ImClient.obj(o, "lastMessage"));
        c.recvOpt = (int) ImClient.lng(o, "recvOpt", 0);
        c.pinned = ImClient.bool(o, "isPinned", false);
        c.orderKey = ImClient.lng(o, "orderKey", 0);
        return c;
    }

    /** "c2c_&lt;userID&gt;" or "group_&lt;groupID&gt;". */
    public String getConversationID() {
        return conversationID;
    }

    /** V2TIM_C2C or V2TIM_GROUP. */
    public int getType() {
        return type;
    }

    /** The peer of a C2C conversation; null for a group. */
    public String getUserID() {
        return userID;
    }

    /** The group of a group conversation; null for C2C. */
    public String getGroupID() {
        return groupID;
    }

    /** "Public" for a group, null for C2C. */
    public String getGroupType() {
        return groupType;
    }

    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    /** V2TIMMessage.V2TIM_RECEIVE_MESSAGE / V2TIM_NOT_RECEIVE_MESSAGE / V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE. */
    public int getRecvOpt() {
        return recvOpt;
    }

    public boolean isPinned() {
        return pinned;
    }

    public long getOrderKey() {
        return orderKey;
    }

    @Override
    public String toString() {
        return "V2TIMConversation{" + conversationID + ", showName=" + showName + ", unread=" + unreadCount
                + ", pinned=" + pinned + ", recvOpt=" + recvOpt + "}";
    }
}
