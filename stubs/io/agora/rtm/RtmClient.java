// Stand-in for the Agora RTM 1.x SDK (io.agora.rtm): the signalling client, a real HTTP client of the stub
// server's RtmHub (stubserver.RtmHub under <timo.server>rtm/).
package io.agora.rtm;

import io.agora.rtc.StubHttp;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The signalling client. uids are the app's user ids as strings, channels are room ids; uid "0" is
 * the server (room events arrive as channel messages from member "0").
 * <ul>
 * <li>Calls run one at a time, in call order, on a background thread; their ResultCallbacks and all
 *     listener events run on the main thread (new Handler(Looper.getMainLooper())).</li>
 * <li>After login a daemon thread long-polls {@code rtm/poll} and dispatches channel messages and
 *     member events (to channels created here and joined) and peer messages; logout stops it. The
 *     session is bound to the timo.server URL it logged in to: when that property changes, it ends
 *     quietly.</li>
 * <li>Connection states: login → CONNECTING/LOGIN then CONNECTED/LOGIN_SUCCESS (or
 *     DISCONNECTED/LOGIN_FAILURE); logout → DISCONNECTED/LOGOUT; poll failures →
 *     RECONNECTING/INTERRUPTED then CONNECTED/LOGIN_SUCCESS; logged out on the hub by someone else →
 *     ABORTED/REMOTE_LOGIN.</li>
 * </ul>
 */
public class RtmClient {
    static final int ERR_FAILURE = 1;
    static final int ERR_INVALID_ARGUMENT = 3;
    private static final int POLL_TIMEOUT_MS = 25_000;

    private final RtmClientListener listener;
    private final ExecutorService requests = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "RtmClient-request");
        t.setDaemon(true);
        return t;
    });
    final Map<String, RtmChannel> channels = new ConcurrentHashMap<>();
    private volatile Session session;
    private volatile boolean released;

    /** One login: the server it is bound to, the uid and the poll position. */
    static final class Session {
        final String base;
        final String uid;
        volatile boolean active = true;
        long after;

        Session(String base, String uid, long after) {
            this.base = base;
            this.uid = uid;
            this.after = after;
        }
    }

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    /** A new client (each call makes another). */
    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        return new RtmClient(listener);
    }

    // ================= session =================

    /** POST rtm/login {uid, token}; logging in again replaces the session. */
    public void login(String token, String userId, ResultCallback<Void> callback) {
        if (userId == null || userId.isEmpty()) {
            fail(callback, new ErrorInfo(ERR_INVALID_ARGUMENT, "userId is empty"));
            return;
        }
        connectionState(RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTING,
                RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN);
        requests.execute(() -> {
            String base = StubHttp.base();
            StubHttp.Result r = StubHttp.post(base, "rtm/login", StubHttp.body("uid", userId, "token", token));
            if (!r.ok()) {
                connectionState(RtmStatusCode.ConnectionState.CONNECTION_STATE_DISCONNECTED,
                        RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN_FAILURE);
                fail(callback, new ErrorInfo(r.code, r.desc));
                return;
            }
            Session old = session;
            if (old != null) old.active = false;
            Session s = new Session(base, userId, StubHttp.lng(r.data, "eventSeq", 0));
            session = s;
            connectionState(RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTED,
                    RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN_SUCCESS);
            succeed(callback, null);
            Thread poll = new Thread(() -> pollLoop(s), "RtmClient-poll-" + userId);
            poll.setDaemon(true);
            poll.start();
        });
    }

    /** POST rtm/logout (the hub takes the uid out of every channel) and stop polling. */
    public void logout(ResultCallback<Void> callback) {
        requests.execute(() -> {
            endSession();
            connectionState(RtmStatusCode.ConnectionState.CONNECTION_STATE_DISCONNECTED,
                    RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGOUT);
            succeed(callback, null);
        });
    }

    private void endSession() {
        Session s = session;
        session = null;
        for (RtmChannel c : channels.values()) c.joined = false;
        if (s != null && s.active) {
            s.active = false;
            if (s.base.equals(StubHttp.base())) StubHttp.post(s.base, "rtm/logout", StubHttp.body("uid", s.uid));
        }
    }

    /** Tokens do not expire in the stand-in: succeeds. */
    public void renewToken(String token, ResultCallback<Void> callback) {
        succeed(callback, null);
    }

    /** Logs out quietly and stops all events. */
    public void release() {
        released = true;
        requests.execute(this::endSession);
    }

    // ================= channels and messages =================

    /**
     * A channel object for `channelId` (null for an empty id). Creating one for an id that already
     * has one replaces it: the old object gets no more events.
     */
    public RtmChannel createChannel(String channelId, RtmChannelListener channelListener) {
        if (channelId == null || channelId.isEmpty()) return null;
        RtmChannel c = new RtmChannel(this, channelId, channelListener);
        RtmChannel old = channels.put(channelId, c);
        if (old != null) old.released = true;
        return c;
    }

    public RtmMessage createMessage() {
        return new RtmMessage(null, 0);
    }

    public RtmMessage createMessage(String text) {
        return new RtmMessage(text, 0);
    }

    /**
     * POST rtm/peer/send {uid, peer, text}. A peer that is not logged in fails with
     * PEER_MESSAGE_ERR_PEER_UNREACHABLE (3); options are ignored.
     */
    public void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
        if (peerId == null || peerId.isEmpty() || message == null) {
            fail(callback, new ErrorInfo(ERR_INVALID_ARGUMENT, "peerId and message are required"));
            return;
        }
        call("POST", "rtm/peer/send", StubHttp.body("peer", peerId, "text", message.getText()), data -> {
            if (!StubHttp.bool(data, "peerReachable", false)) {
                throw new Failure(new ErrorInfo(RtmStatusCode.PeerMessageError.PEER_MESSAGE_ERR_PEER_UNREACHABLE,
                        "peer " + peerId + " is not logged in"));
            }
            return null;
        }, callback);
    }

    // ================= calls =================

    /** A failure found in an answer. */
    static final class Failure extends Exception {
        private static final long serialVersionUID = 1L;
        final transient ErrorInfo info;

        Failure(ErrorInfo info) {
            super(info.getErrorDescription());
            this.info = info;
        }
    }

    /** Turns an answer's data into the callback's value (on the request thread). */
    interface Parser<T> {
        T parse(JsonObject data) throws Failure;
    }

    /** A call of the logged-in uid (added to the body or query as "uid"). */
    <T> void call(String method, String path, JsonObject body, Parser<T> parser, ResultCallback<T> callback) {
        requests.execute(() -> {
            Session s = current();
            if (s == null) {
                fail(callback, new ErrorInfo(101, "not logged in"));
                return;
            }
            StubHttp.Result r;
            if ("GET".equals(method)) {
                Map<String, String> q = new LinkedHashMap<>();
                q.put("uid", s.uid);
                for (Map.Entry<String, JsonElement> e : body.entrySet()) q.put(e.getKey(), e.getValue().getAsString());
                r = StubHttp.get(s.base, path, q, 15_000);
            } else {
                body.addProperty("uid", s.uid);
                r = StubHttp.post(s.base, path, body);
            }
            if (!r.ok()) {
                fail(callback, new ErrorInfo(r.code, r.desc));
                return;
            }
            T value;
            try {
                value = parser.parse(r.data);
            } catch (Failure f) {
                fail(callback, f.info);
                return;
            }
            succeed(callback, value);
        });
    }

    /** The live session, or null when logged out (or bound to a server that is no longer current). */
    Session current() {
        Session s = session;
        if (released || s == null || !s.active || !s.base.equals(StubHttp.base())) return null;
        return s;
    }

    static <T> void succeed(ResultCallback<T> cb, T value) {
        if (cb != null) StubHttp.main(() -> cb.onSuccess(value));
    }

    static void fail(ResultCallback<?> cb, ErrorInfo info) {
        if (cb != null) StubHttp.main(() -> cb.onFailure(info));
    }

    private void connectionState(int state, int reason) {
        if (listener != null) StubHttp.main(() -> {
            if (!released) listener.onConnectionStateChanged(state, reason);
        });
    }

    // ================= long poll =================

    private void pollLoop(Session s) {
        boolean failing = false;
        while (s.active && !released && s.base.equals(StubHttp.base())) {
            Map<String, String> q = new LinkedHashMap<>();
            q.put("uid", s.uid);
            q.put("after", String.valueOf(s.after));
            q.put("timeout", String.valueOf(POLL_TIMEOUT_MS));
            StubHttp.Result r = StubHttp.get(s.base, "rtm/poll", q, POLL_TIMEOUT_MS + 15_000);
            if (!s.active || released) break;
            if (r.ok()) {
                if (failing) {
                    failing = false;
                    connectionState(RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTED,
                            RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN_SUCCESS);
                }
                long max = s.after;
                for (JsonElement e : StubHttp.arr(r.data, "events")) {
                    if (!e.isJsonObject()) continue;
                    JsonObject ev = e.getAsJsonObject();
                    max = Math.max(max, StubHttp.lng(ev, "seq", 0));
                    StubHttp.main(() -> {
                        if (s.active && !released) dispatch(ev);
                    });
                }
                s.after = max;
            } else if (r.code == StubHttp.NOT_LOGGED_IN) {
                s.active = false;
                if (session == s) session = null;
                for (RtmChannel c : channels.values()) c.joined = false;
                connectionState(RtmStatusCode.ConnectionState.CONNECTION_STATE_ABORTED,
                        RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_REMOTE_LOGIN);
                break;
            } else {
                if (r.network && !failing) {
                    failing = true;
                    connectionState(RtmStatusCode.ConnectionState.CONNECTION_STATE_RECONNECTING,
                            RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_INTERRUPTED);
                }
                StubHttp.sleep(1_000);
            }
        }
    }

    /** One poll event (main thread). */
    private void dispatch(JsonObject ev) {
        String kind = StubHttp.str(ev, "kind");
        String uid = StubHttp.str(ev, "uid");
        if (kind == null) return;
        if ("peer".equals(kind)) {
            if (listener != null) listener.onMessageReceived(new RtmMessage(StubHttp.str(ev, "text"), StubHttp.lng(ev, "ts", 0)), uid);
            return;
        }
        String channelId = StubHttp.str(ev, "channel");
        RtmChannel c = channelId == null ? null : channels.get(channelId);
        if (c == null || !c.joined || c.released || c.listener == null) return;
        RtmChannelMember member = new RtmChannelMember(uid, channelId);
        switch (kind) {
            case "channel":
                c.listener.onMessageReceived(new RtmMessage(StubHttp.str(ev, "text"), StubHttp.lng(ev, "ts", 0)), member);
                break;
            case "memberJoined":
                c.memberCount++;
                c.listener.onMemberJoined(member);
                c.listener.onMemberCountUpdated(c.memberCount);
                break;
            case "memberLeft":
                c.memberCount = Math.max(0, c.memberCount - 1);
                c.listener.onMemberLeft(member);
                c.listener.onMemberCountUpdated(c.memberCount);
                break;
            default:
                break;
        }
    }
}
