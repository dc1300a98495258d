// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), talking to the stub server's IM hub: message event listener.
package com.tencent.imsdk.v2;

import java.util.List;

/** Message events from the IM hub's long poll, on the main thread. Every method is an empty default. */
public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }

    /** Never raised by the stand-in (the hub sends no read receipts; see V2TIMMessage.isPeerRead). */
    public void onRecvMessageReadReceipts(List<V2TIMMessageReceipt> receiptList) {
    }

    /** Never raised by the stand-in. */
    public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
    }

    public void onRecvMessageRevoked(String msgID) {
    }

    public void onRecvMessageModified(V2TIMMessage msg) {
    }
}
