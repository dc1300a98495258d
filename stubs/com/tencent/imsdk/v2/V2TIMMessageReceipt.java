// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), talking to the stub server's IM hub: a read receipt.
package com.tencent.imsdk.v2;

/** A read receipt (the listener methods that carry it are never raised by the stand-in). */
public class V2TIMMessageReceipt {
    private String userID;
    private String msgID;
    private long timestamp;

    public String getUserID() {
        return userID;
    }

    public String getMsgID() {
        return msgID;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
