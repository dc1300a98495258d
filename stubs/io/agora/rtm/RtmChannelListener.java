// Stand-in for the Agora RTM 1.x SDK (io.agora.rtm), talking to the stub server's RtmHub: channel events.
package io.agora.rtm;

/** Events of a joined channel, on the main thread. Every method is an empty default. */
public interface RtmChannelListener {
    /** The member count after a join or leave (the local user included). */
    default void onMemberCountUpdated(int memberCount) {
    }

    /** A message from another member; fromMember.getUserId() "0" is the server (room events). */
    default void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
    }

    default void onMemberJoined(RtmChannelMember member) {
    }

    default void onMemberLeft(RtmChannelMember member) {
    }
}
