// Stand-in for the Agora RTM 1.x SDK (io.agora.rtm), talking to the stub server's RtmHub: client events.
package io.agora.rtm;

/** Client events, on the main thread. Every method is an empty default. */
public interface RtmClientListener {
    /** state RtmStatusCode.ConnectionState.*, reason RtmStatusCode.ConnectionChangeReason.*. */
    default void onConnectionStateChanged(int state, int reason) {
    }

    /** A peer message; peerId "0" is the server. */
    default void onMessageReceived(RtmMessage message, String peerId) {
    }

    /** Never raised by the stand-in (tokens do not expire). */
    default void onTokenExpired() {
    }
}
