package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The room signalling channel (server side of the Agora RTM stand-in that the app's AgoraHelper
 * uses), and the voice state the Agora voice-engine stand-in reports.
 *
 * <h2>Protocol</h2>
 * JSON over HTTP under {@code <base>rtm/}; every answer is HTTP 200 {@code {code, desc, data}}, code 0
 * success. uids are the app's user ids as strings; a channel is a room id as a string. uid "0" is
 * the server. Calls other than login need a logged-in uid (else code 101).
 * <pre>
 * POST rtm/login  {uid, token?}   → {eventSeq}  (poll from here; events queued while away are kept)
 * POST rtm/logout {uid}           leaves every channel (and its voice state)
 * POST rtm/join   {uid, channel}  → {members}   others get memberJoined
 * POST rtm/leave  {uid, channel}                others get memberLeft
 * POST rtm/channel/send {uid, channel, text}    to every other member (sender must be a member: 102)
 * POST rtm/peer/send {uid, peer, text} → {peerReachable}   delivered only to a logged-in peer
 * GET  rtm/poll?uid=&after=SEQ&timeout=MS → {events, lastSeq}; each event {seq, kind, ...}:
 *       {kind:"channel", channel, uid, text, ts}     a channel message (uid = sender, "0" = server)
 *       {kind:"peer", uid, text, ts}                 a peer message
 *       {kind:"memberJoined" | "memberLeft", channel, uid}
 * GET  rtm/members?channel= → {members:[uid]}
 * POST rtm/voice {channel, uid, role "broadcaster"|"audience", muted, left?}   voice-engine state
 * GET  rtm/voice?channel= → {channel, speakers:[uid publishing unmuted], members:[{uid, role, muted}]}
 * </pre>
 * Java API: publish(channel, json) sends a channel message from uid "0" (the server's room events,
 * as the JSON ChannelMessage / the room code parses); sendPeer(uid, text); members(channel);
 * speakers(channel).
 */
public final class RtmHub {
    public static final String SERVER_UID = "0";
    private static final long MAX_POLL_MS = 30_000;

    private static final class Voice {
        String role = "audience";
        boolean muted;
    }

    private final StubServer server;
    private final Map<String, EventQueue> queues = new LinkedHashMap<>();
    private final Set<String> online = new LinkedHashSet<>();
    private final Map<String, Set<String>> channels = new LinkedHashMap<>();
    private final Map<String, Map<String, Voice>> voice = new LinkedHashMap<>();

    RtmHub(StubServer server) {
        this.server = server;
    }

    // ================= Java API =================

    /** A channel message from the server to every member of the channel. */
    public void publish(String channel, String json) {
        deliverToChannel(channel, SERVER_UID, json);
    }

    /** A peer message from the server to one uid (queued even when it is not logged in). */
    public void sendPeer(String uid, String text) {
        queue(uid).push(Json.obj("kind", "peer", "uid", SERVER_UID, "text", text, "ts", System.currentTimeMillis()));
    }

    public synchronized List<String> members(String channel) {
        return new ArrayList<>(channels.getOrDefault(channel, Set.of()));
    }

    /** uids with role broadcaster and not muted. */
    public synchronized List<String> speakers(String channel) {
        List<String> l = new ArrayList<>();
        voice.getOrDefault(channel, Map.of()).forEach((uid, v) -> {
            if ("broadcaster".equals(v.role) && !v.muted) l.add(uid);
        });
        return l;
    }

    public synchronized boolean isOnline(String uid) {
        return online.contains(uid);
    }

    // ================= internals =================

    private synchronized EventQueue queue(String uid) {
        return queues.computeIfAbsent(uid, k -> new EventQueue());
    }

    private void deliverToChannel(String channel, String fromUid, String text) {
        long ts = System.currentTimeMillis();
        for (String uid : members(channel)) {
            if (uid.equals(fromUid)) continue;
            queue(uid).push(Json.obj("kind", "channel", "channel", channel, "uid", fromUid, "text", text, "ts", ts));
        }
    }

    private void memberEvent(String channel, String uid, String kind) {
        for (String other : members(channel)) {
            if (!other.equals(uid)) queue(other).push(Json.obj("kind", kind, "channel", channel, "uid", uid));
        }
    }

    private boolean join(String uid, String channel) {
        synchronized (this) {
            if (!channels.computeIfAbsent(channel, k -> new LinkedHashSet<>()).add(uid)) return false;
        }
        memberEvent(channel, uid, "memberJoined");
        return true;
    }

    private void leave(String uid, String channel) {
        synchronized (this) {
            Set<String> m = channels.get(channel);
            if (m == null || !m.remove(uid)) return;
            Map<String, Voice> v = voice.get(channel);
            if (v != null) v.remove(uid);
        }
        memberEvent(channel, uid, "memberLeft");
    }

    void close() {
        List<EventQueue> qs;
        synchronized (this) {
            qs = new ArrayList<>(queues.values());
        }
        qs.forEach(EventQueue::close);
    }

    // ================= HTTP protocol =================

    private static final class RtmError extends RuntimeException {
        final int code;

        RtmError(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    private interface RtmHandler {
        Object handle(String uid, Request r) throws Exception;
    }

    void register() {
        server.rawRoute("POST", "rtm/login", r -> wrap(() -> {
            String uid = r.need("uid");
            synchronized (this) {
                online.add(uid);
            }
            return Json.obj("eventSeq", queue(uid).acked());
        }));
        on("POST", "rtm/logout", (uid, r) -> {
            List<String> joined = new ArrayList<>();
            synchronized (this) {
                online.remove(uid);
                channels.forEach((c, m) -> {
                    if (m.contains(uid)) joined.add(c);
                });
            }
            joined.forEach(c -> leave(uid, c));
            return null;
        });
        on("POST", "rtm/join", (uid, r) -> {
            String channel = r.need("channel");
            join(uid, channel);
            return Json.obj("members", members(channel));
        });
        on("POST", "rtm/leave", (uid, r) -> {
            leave(uid, r.need("channel"));
            return null;
        });
        on("POST", "rtm/channel/send", (uid, r) -> {
            String channel = r.need("channel");
            if (!members(channel).contains(uid)) throw new RtmError(102, "not in channel " + channel);
            deliverToChannel(channel, uid, r.param("text"));
            return null;
        });
        on("POST", "rtm/peer/send", (uid, r) -> {
            String peer = r.need("peer");
            boolean reachable = isOnline(peer);
            if (reachable) {
                queue(peer).push(Json.obj("kind", "peer", "uid", uid, "text", r.param("text"), "ts", System.currentTimeMillis()));
            }
            return Json.obj("peerReachable", reachable);
        });
        on("GET", "rtm/poll", (uid, r) -> {
            long after = r.longParam("after") == null ? 0 : r.longParam("after");
            long timeout = Math.max(0, Math.min(MAX_POLL_MS, r.longParam("timeout") == null ? 25_000 : r.longParam("timeout")));
            EventQueue q = queue(uid);
            return Json.obj("events", q.poll(after, timeout), "lastSeq", q.lastSeq());
        });
        server.rawRoute("GET", "rtm/members", r -> wrap(() -> Json.obj("members", members(r.need("channel")))));
        on("POST", "rtm/voice", (uid, r) -> {
            String channel = r.need("channel");
            synchronized (this) {
                Map<String, Voice> v = voice.computeIfAbsent(channel, k -> new LinkedHashMap<>());
                if (Boolean.parseBoolean(r.param("left"))) {
                    v.remove(uid);
                } else {
                    Voice s = v.computeIfAbsent(uid, k -> new Voice());
                    if (r.param("role") != null) s.role = r.param("role");
                    if (r.param("muted") != null) s.muted = Boolean.parseBoolean(r.param("muted"));
                }
            }
            return null;
        });
        server.rawRoute("GET", "rtm/voice", r -> wrap(() -> {
            String channel = r.need("channel");
            synchronized (this) {
                List<Map<String, Object>> list = new ArrayList<>();
                voice.getOrDefault(channel, Map.of()).forEach((uid, v) ->
                        list.add(Json.obj("uid", uid, "role", v.role, "muted", v.muted)));
                return Json.obj("channel", channel, "speakers", speakers(channel), "members", list);
            }
        }));
    }

    private void on(String method, String path, RtmHandler h) {
        server.rawRoute(method, path, r -> wrap(() -> {
            String uid = r.param("uid");
            if (uid == null || !isOnline(uid)) throw new RtmError(101, "not logged in: " + uid);
            return h.handle(uid, r);
        }));
    }

    private interface Body {
        Object get() throws Exception;
    }

    private static Reply wrap(Body b) {
        try {
            Object data = b.get();
            return Reply.json(Json.obj("code", 0, "desc", "", "data", data == null ? Json.obj() : data));
        } catch (RtmError e) {
            return Reply.json(Json.obj("code", e.code, "desc", e.getMessage()));
        } catch (ApiError e) {
            return Reply.json(Json.obj("code", 1, "desc", e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            return Reply.json(Json.obj("code", 1, "desc", String.valueOf(e)));
        }
    }
}
