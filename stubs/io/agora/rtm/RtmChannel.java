// Stand-in for the Agora RTM 1.x SDK (io.agora.rtm), talking to the stub server's RtmHub: a channel (a room).
package io.agora.rtm;

import io.agora.rtc.StubHttp;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/** A channel made by RtmClient.createChannel; events reach its listener only while joined. */
public class RtmChannel {
    private final RtmClient client;
    private final String id;
    final RtmChannelListener listener;
    volatile boolean joined;
    volatile boolean released;
    volatile int memberCount;

    RtmChannel(RtmClient client, String id, RtmChannelListener listener) {
        this.client = client;
        this.id = id;
        this.listener = listener;
    }

    public String getId() {
        return id;
    }

    /** POST rtm/join {uid, channel}; the other members get onMemberJoined. */
    public void join(ResultCallback<Void> callback) {
        if (released) {
            RtmClient.fail(callback, new ErrorInfo(RtmClient.ERR_FAILURE, "channel released"));
            return;
        }
        client.call("POST", "rtm/join", StubHttp.body("channel", id), data -> {
            memberCount = StubHttp.arr(data, "members").size();
            joined = !released;
            return null;
        }, callback);
    }

    /** POST rtm/leave {uid, channel}; no more events from here on. */
    public void leave(ResultCallback<Void> callback) {
        joined = false;
        client.call("POST", "rtm/leave", StubHttp.body("channel", id), data -> null, callback);
    }

    /** POST rtm/channel/send {uid, channel, text}: to every other member (102 when not a member). */
    public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
        sendMessage(message, null, callback);
    }

    public void sendMessage(RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
        if (message == null) {
            RtmClient.fail(callback, new ErrorInfo(RtmClient.ERR_INVALID_ARGUMENT, "message is null"));
            return;
        }
        client.call("POST", "rtm/channel/send", StubHttp.body("channel", id, "text", message.getText()), data -> null, callback);
    }

    /** GET rtm/members?channel= : every member, the local user included. */
    public void getMembers(ResultCallback<List<RtmChannelMember>> callback) {
        client.call("GET", "rtm/members", StubHttp.body("channel", id), data -> {
            List<RtmChannelMember> out = new ArrayList<>();
            for (JsonElement e : StubHttp.arr(data, "members")) out.add(new RtmChannelMember(e.getAsString(), id));
            return out;
        }, callback);
    }

    /** Leaves quietly when joined, and stops events. */
    public void release() {
        boolean wasJoined = joined;
        released = true;
        joined = false;
        client.channels.remove(id, this);
        if (wasJoined) client.call("POST", "rtm/leave", StubHttp.body("channel", id), data -> null, null);
    }
}
