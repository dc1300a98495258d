// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), talking to the stub server's IM hub: a message.
package com.tencent.imsdk.v2;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * A message as the IM hub describes it to the logged-in user (see stubserver.ImHub "message").
 * userID is the C2C peer (null in a group); timestamp is in seconds.
 */
public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;

    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;
    public static final int V2TIM_MSG_STATUS_HAS_DELETED = 4;
    public static final int V2TIM_MSG_STATUS_LOCAL_REVOKED = 6;

    /** Receive options (setC2CReceiveMessageOpt / setGroupReceiveMessageOpt, getRecvOpt). */
    public static final int V2TIM_RECEIVE_MESSAGE = 0;
    public static final int V2TIM_NOT_RECEIVE_MESSAGE = 1;
    public static final int V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE = 2;

    private String msgID;
    private long seq;
    private String sender;
    private String nickName;
    private String faceUrl;
    private String userID;
    private String groupID;
    private long timestamp;
    private int elemType;
    private V2TIMTextElem textElem;
    private V2TIMCustomElem customElem;
    private boolean self;
    private boolean read;
    private boolean peerRead;
    private int status = V2TIM_MSG_STATUS_SEND_SUCC;

    V2TIMMessage() {
    }

    static V2TIMMessage fromJson(JsonObject o) {
        if (o == null) return null;
        V2TIMMessage m = new V2TIMMessage();
        m.msgID = ImClient.str(o, "msgID");
        m.seq = ImClient.lng(o, "seq", 0);
        m.sender = ImClient.str(o, "sender");
        m.nickName = ImClient.str(o, "nickName");
        m.faceUrl = ImClient.str(o, "faceUrl");
        m.userID = ImClient.str(o, "userID");
        m.groupID = ImClient.str(o, "groupID");
        m.timestamp = ImClient.lng(o, "timestamp", 0);
        m.elemType = (int) ImClient.lng(o, "elemType", V2TIM_ELEM_TYPE_NONE);
        m.self = ImClient.bool(o, "isSelf", false);
        m.read = ImClient.bool(o, "isRead", false);
        m.peerRead = ImClient.bool(o, "isPeerRead", false);
        m.status = (int) ImClient.lng(o, "status", V2TIM_MSG_STATUS_SEND_SUCC);
        if (m.elemType == V2TIM_ELEM_TYPE_TEXT) {
            m.textElem = new V2TIMTextElem(ImClient.str(o, "text"));
        } else if (m.elemType == V2TIM_ELEM_TYPE_CUSTOM) {
            String data = ImClient.str(o, "data");
            byte[] bytes;
            try {
                bytes = data == null ? new byte[0] : Base64.getDecoder().decode(data);
            } catch (IllegalArgumentException e) {
                bytes = data.getBytes(StandardCharsets.UTF_8);
            }
            m.customElem = new V2TIMCustomElem(bytes);
        }
        return m;
    }

    public String getMsgID() {
        return msgID;
    }

    public long getSeq() {
        return seq;
    }

    public String getSender() {
        return sender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** The C2C peer's user id; null for a group message. */
    public String getUserID() {
        return userID;
    }

    /** The group id; null for a C2C message. */
    public String getGroupID() {
        return groupID;
    }

    /** Seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }

    public int getElemType() {
        return elemType;
    }

    /** The text element, or null when this is not a text message. */
    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    /** The custom element, or null when this is not a custom message. */
    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isPeerRead() {
        return peerRead;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "V2TIMMessage{msgID=" + msgID + ", sender=" + sender + ", userID=" + userID + ", groupID=" + groupID
                + ", timestamp=" + timestamp + ", elemType=" + elemType + ", isSelf=" + self + ", status=" + status
                + ", " + (textElem != null ? textElem : customElem) + "}";
    }
}
