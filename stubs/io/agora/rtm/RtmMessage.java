// Stand-in for the Agora RTM 1.x SDK (io.agora.rtm), talking to the stub server's RtmHub: a text message.
package io.agora.rtm;

/** A text message (made with RtmClient.createMessage, or received). */
public class RtmMessage {
    private String text;
    private long serverReceivedTs;

    RtmMessage(String text, long serverReceivedTs) {
        this.text = text;
        this.serverReceivedTs = serverReceivedTs;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** ms since the epoch when the hub took the message (0 for one not received). */
    public long getServerReceivedTs() {
        return serverReceivedTs;
    }

    @Override
    public String toString() {
        return "RtmMessage{text='" + text + "'}";
    }
}
