package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IM service (server side of the com.tencent.imsdk.v2 stand-in).
 *
 * <h2>Protocol</h2>
 * JSON over HTTP under {@code <base>im/}. Every answer is HTTP 200 {@code {code, desc, data}};
 * code 0 is success, otherwise a Tencent-style error code for the SDK callback's onError(code, desc).
 * Every request but login carries headers {@code X-IM-User: <userID>} and {@code X-IM-Sig: <userSig>}
 * matching a login: not logged in → 6014; a different sig → 70001.
 * User ids are the app's user ids as strings; a group id is a family's IM group id (its id).
 *
 * <pre>
 * POST im/login  {userID, userSig}      userSig = UserInfo.tis (any tis issued to the user); bad → 70001
 *                → {userID, eventSeq}   poll from eventSeq to get what arrived since the last session
 * POST im/logout
 * GET  im/poll?after=SEQ&timeout=MS     long poll (timeout default 25000, max 30000)
 *                → {events:[...], lastSeq}; each event has seq and kind:
 *       {kind:"message", message}                 a new message for this user (onRecvNewMessage)
 *       {kind:"revoke", msgID, conversationID}    onRecvMessageRevoked
 *       {kind:"modified", message}                onRecvMessageModified
 *       {kind:"conversation", conversation, isNew} onNewConversation / onConversationChanged
 *       {kind:"unread", total}                    onTotalUnreadMessageCountChanged
 *       {kind:"group", type, groupID, opUser, memberList:[userID]}   type: memberEnter | memberLeave |
 *                                                 memberKicked | memberInvited | groupDismissed | groupInfoChanged
 * POST im/send {userID | groupID, elemType 1 text | 2 custom, text, data (base64)} → {message}
 *                unknown user → 6017; unknown group → 10010; not a member → 10007
 * GET  im/conversations?nextSeq=0&count=100 → {conversationList, nextSeq, isFinished}
 * GET  im/conversation?conversationID=c2c_7 → {conversation}
 * GET  im/history?userID=7 | groupID=3001 &count=20 &lastMsgID=  → {messages} newest first, older than lastMsgID
 * POST im/markRead {userID | groupID}
 * GET  im/unread → {total}   (conversations with recvOpt 0 only)
 * POST im/revoke {msgID}    own messages only (10007); later than 120 s → 20016
 * POST im/pin {conversationID, isPinned}       pushes a conversation change only when the pin state changes
 * POST im/deleteConversation {conversationID}   hides it and drops its history for this user
 * POST im/clearHistory {userID | groupID}
 * POST im/deleteMessages {msgIDList}            for this user only
 * POST im/findMessages {msgIDList} → {messages}
 * POST im/modifyMessage {msgID, text?, data?} → {message}   any participant; others get "modified"
 * POST im/recvOpt/c2c {userIDList, opt}; GET im/recvOpt/c2c?userIDList=7,8 → {list:[{userID, c2CReceiveMessageOpt}]}
 * POST im/recvOpt/group {groupID, opt}          (read back as groupInfo.recvOpt / conversation.recvOpt)
 * GET  im/groups?groupIDList=3001,3002 → {list:[{resultCode, resultMessage, groupInfo}]}
 * </pre>
 * Shapes:
 * <pre>
 * message      {msgID, seq, sender, nickName, faceUrl, userID (c2c peer), groupID, timestamp (s),
 *               elemType, text, data, isSelf, isRead, isPeerRead, status (2 sent, 6 revoked)}
 * conversation {conversationID "c2c_&lt;userId&gt;" | "group_&lt;groupId&gt;", type 1 c2c | 2 group, userID, groupID,
 *               groupType "Public", showName, faceUrl, unreadCount, lastMessage, recvOpt, isPinned, orderKey}
 * groupInfo    {groupID, groupType, groupName, faceUrl, introduction (JSON {badge, bg, bgId}: the app's GroupExtraInfo), owner, memberCount, createTime, recvOpt, role}
 * </pre>
 * recvOpt: 0 receive, 1 do not receive (not delivered, no unread), 2 receive without notice (not in
 * the unread total). Revoked messages leave history and lastMessage.
 * Commands from the server (sendCommand) are custom messages from the official account, delivered
 * as "message" events but not stored, so they make no conversation.
 */
public final class ImHub {
    static final long REVOKE_LIMIT_MS = 120_000;
    private static final long MAX_POLL_MS = 30_000;

    private final StubServer server;
    private final State state;
    private final ImStore store;
    private final Map<Long, EventQueue> queues = new ConcurrentHashMap<>();
    private final Map<Long, String> sessions = new ConcurrentHashMap<>();

    ImHub(StubServer server) {
        this.server = server;
        this.state = server.state();
        this.store = new ImStore(state);
    }

    // ================= Java API for other areas and tests =================

    /** userId → ms by which the poll answers to that user come late (a slow push channel). */
    public final Map<Long, Long> pollDelayMs = new ConcurrentHashMap<>();

    /** A C2C text message from one user to another (e.g. a VoiceRoomMessage JSON); returns its msgID. */
    public String sendAs(long from, long to, String text) {
        return send(from, to, null, ImStore.ELEM_TEXT, text, null).msgID;
    }

    /** A group text message from a user to a family's group; returns its msgID. */
    public String sendGroupAs(long from, String groupID, String text) {
        return send(from, null, groupID, ImStore.ELEM_TEXT, text, null).msgID;
    }

    /**
     * A text message the server sends on a user's behalf (the IM proxy of timo/im/proxy/*): to a user
     * (toUser) or a group (groupID); the sender's own session gets it too, as "message", like a
     * message synced to the sender's other devices. Returns its msgID.
     */
    public String proxySend(long from, Long toUser, String groupID, String text) {
        return send(from, toUser, groupID, ImStore.ELEM_TEXT, text, null, true).msgID;
    }

    /**
     * A command to one user: a custom message from the official account whose data is `json`, a
     * VoiceRoomMessage as TencentIMHelper.onReceiveMessage reads it. Missing messageId,
     * sourceType ("command_msg"), currentTime, senderId and receiverId are filled in.
     */
    public void sendCommand(long toUserId, String json) {
        JsonObject o = Json.parse(json).getAsJsonObject();
        long system = server.systemUserId();
        if (!o.has("messageId")) o.addProperty("messageId", "cmd-" + State.randomHex(8));
        if (!o.has("sourceType")) o.addProperty("sourceType", "command_msg");
        if (!o.has("currentTime")) o.addProperty("currentTime", System.currentTimeMillis());
        if (!o.has("senderId")) o.addProperty("senderId", system);
        if (!o.has("receiverId")) o.addProperty("receiverId", toUserId);
        String data = Base64.getEncoder().encodeToString(o.toString().getBytes(StandardCharsets.UTF_8));
        ImStore.Msg m = store.transientMessage(system, toUserId, ImStore.ELEM_CUSTOM, null, data);
        push(toUserId, Json.obj("kind", "message", "message", store.messageView(m, toUserId)));
    }

    /** sendCommand with {functionType, messageType, message} (e.g. "LOGOUT", "USER", ForbidData). */
    public void sendCommand(long toUserId, String functionType, String messageType, Object message) {
        sendCommand(toUserId, Json.write(Json.obj("functionType", functionType, "messageType", messageType, "message", message)));
    }

    /**
     * Tells a group's members (and `members`, e.g. the one who left) about a change:
     * type memberEnter | memberLeave | memberKicked | memberInvited | groupDismissed | groupInfoChanged.
     */
    public void groupEvent(String groupID, String type, Long opUser, List<Long> members) {
        Set<Long> to = new LinkedHashSet<>(store.groupMembers(groupID));
        if (members != null) to.addAll(members);
        List<String> ids = new ArrayList<>();
        if (members != null) for (Long m : members) ids.add(String.valueOf(m));
        for (long u : to) {
            push(u, Json.obj("kind", "group", "type", type, "groupID", groupID,
                    "opUser", opUser == null ? null : String.valueOf(opUser), "memberList", ids));
        }
    }

    /** Waits (at most timeoutMs) until a logged-in user's client has taken every event pushed so far. */
    public void awaitTaken(long userId, long timeoutMs) {
        EventQueue q = queues.get(userId);
        if (q != null && isLoggedIn(userId)) q.awaitAcked(q.lastSeq(), timeoutMs);
    }

    public boolean isLoggedIn(long userId) {
        return sessions.containsKey(userId);
    }

    /** A conversation ("c2c_7" / "group_3001") as `viewer` sees it. */
    public Map<String, Object> conversation(long viewer, String conversationID) {
        return store.conversationView(viewer, conversationID);
    }

    /** The viewer's conversation list, pinned and newest first. */
    public List<Map<String, Object>> conversations(long viewer) {
        synchronized (state) {
            List<Map<String, Object>> l = new ArrayList<>();
            for (String id : store.conversationIds(viewer)) l.add(store.conversationView(viewer, id));
            return l;
        }
    }

    /** The viewer's messages of a conversation, oldest first (e.g. what the app sent to a seed user). */
    public List<Map<String, Object>> history(long viewer, String conversationID) {
        synchronized (state) {
            List<Map<String, Object>> l = new ArrayList<>();
            for (ImStore.Msg m : store.visible(viewer, conversationID)) l.add(store.messageView(m, viewer));
            return l;
        }
    }

    // ================= sending and delivery =================

    private ImStore.Msg send(long from, Long toUser, String groupID, int elemType, String text, String data) {
        return send(from, toUser, groupID, elemType, text, data, false);
    }

    private ImStore.Msg send(long from, Long toUser, String groupID, int elemType, String text, String data, boolean echo) {
        List<Object[]> out = new ArrayList<>();
        ImStore.Msg m;
        synchronized (state) {
            if (groupID != null) {
                if (store.group(groupID) == null) throw new ImError(Codes.IM_GROUP_NOT_FOUND, "group not found: " + groupID);
                if (!store.groupMembers(groupID).contains(from)) throw new ImError(Codes.IM_NO_PERMISSION, "not a member of group " + groupID);
            } else if (toUser == null || state.user(toUser) == null) {
                throw new ImError(Codes.IM_BAD_REQUEST, "unknown user: " + toUser);
            }
            m = store.newMessage(from, toUser, groupID, elemType, text, data);
            for (long u : store.participants(m)) {
                String convId = ImStore.convIdOf(m, u);
                if (u != from && store.recvOpt(u, convId) == 1) continue;
                boolean isNew = !store.hasConv(u, convId);
                ImStore.Conv c = store.conv(u, convId);
                c.hidden = false;
                c.orderKey = m.seq;
                if (u == from) c.readSeq = m.seq;
                if (u != from || echo) out.add(new Object[]{u, Json.obj("kind", "message", "message", store.messageView(m, u))});
                out.add(new Object[]{u, Json.obj("kind", "conversation", "conversation", store.conversationView(u, convId), "isNew", isNew)});
                out.add(new Object[]{u, Json.obj("kind", "unread", "total", store.totalUnread(u))});
            }
        }
        for (Object[] e : out) push((Long) e[0], castMap(e[1]));
        return m;
    }

    /** After a change to a message: tell every participant but `except` (null = all) about its conversation. */
    private void conversationChanged(ImStore.Msg m, Long except, Map<String, Object> extraEvent) {
        List<Object[]> out = new ArrayList<>();
        synchronized (state) {
            for (long u : store.participants(m)) {
                if (except != null && u == except) continue;
                String convId = ImStore.convIdOf(m, u);
                if (extraEvent != null) {
                    Map<String, Object> ev = new java.util.LinkedHashMap<>(extraEvent);
                    if ("modified".equals(ev.get("kind"))) ev.put("message", store.messageView(m, u));
                    if ("revoke".equals(ev.get("kind"))) ev.put("conversationID", convId);
                    out.add(new Object[]{u, ev});
                }
                if (store.hasConv(u, convId)) {
                    out.add(new Object[]{u, Json.obj("kind", "conversation", "conversation", store.conversationView(u, convId), "isNew", false)});
                }
                out.add(new Object[]{u, Json.obj("kind", "unread", "total", store.totalUnread(u))});
            }
        }
        for (Object[] e : out) push((Long) e[0], castMap(e[1]));
    }

    private void selfChanged(long me, String convId) {
        Map<String, Object> conv;
        long total;
        synchronized (state) {
            conv = store.hasConv(me, convId) ? store.conversationView(me, convId) : null;
            total = store.totalUnread(me);
        }
        if (conv != null) push(me, Json.obj("kind", "conversation", "conversation", conv, "isNew", false));
        push(me, Json.obj("kind", "unread", "total", total));
    }

    private void push(long userId, Map<String, Object> event) {
        queues.computeIfAbsent(userId, k -> new EventQueue()).push(event);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object o) {
        return (Map<String, Object>) o;
    }

    void close() {
        queues.values().forEach(EventQueue::close);
    }

    // ================= HTTP protocol =================

    /** An IM failure with a Tencent-style code. */
    static final class ImError extends RuntimeException {
        final int code;

        ImError(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    private interface ImHandler {
        Object handle(long me, Request r) throws Exception;
    }

    void register() {
        server.rawRoute("POST", "im/login", r -> wrap(() -> login(r)));
        on("POST", "im/logout", (me, r) -> {
            sessions.remove(me);
            return null;
        });
        on("GET", "im/poll", this::poll);
        on("POST", "im/send", (me, r) -> {
            String group = r.param("groupID");
            Long to = group == null ? r.longParam("userID") : null;
            int elem = r.intParam("elemType", ImStore.ELEM_TEXT);
            return Json.obj("message", store.messageView(send(me, to, group, elem, r.param("text"), r.param("data")), me));
        });
        on("GET", "im/conversations", (me, r) -> {
            synchronized (state) {
                List<String> ids = store.conversationIds(me);
                int from = Math.min(ids.size(), Math.max(0, r.intParam("nextSeq", 0)));
                int count = Math.max(1, r.intParam("count", 100));
                int to = Math.min(ids.size(), from + count);
                List<Map<String, Object>> list = new ArrayList<>();
                for (String id : ids.subList(from, to)) list.add(store.conversationView(me, id));
                return Json.obj("conversationList", list, "nextSeq", to, "isFinished", to >= ids.size());
            }
        });
        on("GET", "im/conversation", (me, r) -> Json.obj("conversation", store.conversationView(me, convParam(r, me))));
        on("GET", "im/history", this::history);
        on("POST", "im/markRead", (me, r) -> {
            String convId = convParam(r, me);
            synchronized (state) {
                store.conv(me, convId).readSeq = store.currentSeq();
            }
            selfChanged(me, convId);
            return null;
        });
        on("GET", "im/unread", (me, r) -> Json.obj("total", store.totalUnread(me)));
        on("POST", "im/revoke", this::revoke);
        on("POST", "im/pin", (me, r) -> {
            String convId = convParam(r, me);
            boolean pin = Boolean.parseBoolean(r.param("isPinned"));
            synchronized (state) {
                if (store.conv(me, convId).pinned == pin) return null;
                store.conv(me, convId).pinned = pin;
            }
            selfChanged(me, convId);
            return null;
        });
        on("POST", "im/deleteConversation", (me, r) -> {
            String convId = convParam(r, me);
            synchronized (state) {
                ImStore.Conv c = store.conv(me, convId);
                c.hidden = true;
                c.pinned = false;
                c.clearSeq = c.readSeq = store.currentSeq();
            }
            push(me, Json.obj("kind", "unread", "total", store.totalUnread(me)));
            return null;
        });
        on("POST", "im/clearHistory", (me, r) -> {
            String convId = convParam(r, me);
            synchronized (state) {
                ImStore.Conv c = store.conv(me, convId);
                c.clearSeq = c.readSeq = store.currentSeq();
            }
            selfChanged(me, convId);
            return null;
        });
        on("POST", "im/deleteMessages", (me, r) -> {
            Set<String> convIds = new LinkedHashSet<>();
            synchronized (state) {
                for (String id : strings(r, "msgIDList")) {
                    ImStore.Msg m = store.message(id);
                    if (m == null || !store.canSee(me, m)) continue;
                    store.deleteForViewer(me, id);
                    convIds.add(ImStore.convIdOf(m, me));
                }
            }
            convIds.forEach(c -> selfChanged(me, c));
            return null;
        });
        on("POST", "im/findMessages", (me, r) -> {
            synchronized (state) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (String id : strings(r, "msgIDList")) {
                    ImStore.Msg m = store.message(id);
                    if (m != null && store.canSee(me, m) && !store.isDeleted(me, id)) list.add(store.messageView(m, me));
                }
                return Json.obj("messages", list);
            }
        });
        on("POST", "im/modifyMessage", (me, r) -> {
            ImStore.Msg m;
            synchronized (state) {
                m = store.message(r.param("msgID"));
                if (m == null || !store.canSee(me, m)) throw new ImError(Codes.IM_BAD_REQUEST, "no such message");
                if (r.param("text") != null) m.text = r.param("text");
                if (r.param("data") != null) m.data = r.param("data");
            }
            conversationChanged(m, me, Json.obj("kind", "modified"));
            return Json.obj("message", store.messageView(m, me));
        });
        on("POST", "im/recvOpt/c2c", (me, r) -> {
            int opt = r.intParam("opt", 0);
            for (String id : strings(r, "userIDList")) {
                store.setC2cOpt(me, Long.parseLong(id), opt);
                selfChanged(me, ImStore.c2cId(Long.parseLong(id)));
            }
            return null;
        });
        on("GET", "im/recvOpt/c2c", (me, r) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : strings(r, "userIDList")) {
                list.add(Json.obj("userID", id, "c2CReceiveMessageOpt", store.recvOpt(me, ImStore.c2cId(Long.parseLong(id)))));
            }
            return Json.obj("list", list);
        });
        on("POST", "im/recvOpt/group", (me, r) -> {
            String group = r.need("groupID");
            store.setGroupOpt(me, group, r.intParam("opt", 0));
            selfChanged(me, ImStore.groupId(group));
            return null;
        });
        on("GET", "im/groups", (me, r) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String gid : strings(r, "groupIDList")) {
                Map<String, Object> info = store.groupInfo(me, gid);
                list.add(info == null
                        ? Json.obj("resultCode", Codes.IM_GROUP_NOT_FOUND, "resultMessage", "group not found", "groupInfo", Json.obj("groupID", gid))
                        : Json.obj("resultCode", 0, "resultMessage", "", "groupInfo", info));
            }
            return Json.obj("list", list);
        });
    }

    private Object login(Request r) {
        String userID = r.param("userID");
        String sig = r.param("userSig");
        long id;
        try {
            id = Long.parseLong(userID);
        } catch (RuntimeException e) {
            throw new ImError(Codes.IM_SIG_INVALID, "unknown userID " + userID);
        }
        if (!state.tisValid(id, sig)) throw new ImError(Codes.IM_SIG_INVALID, "userSig is not valid for " + userID);
        sessions.put(id, sig);
        EventQueue q = queues.computeIfAbsent(id, k -> new EventQueue());
        return Json.obj("userID", userID, "eventSeq", q.acked());
    }

    private Object poll(long me, Request r) throws InterruptedException {
        long after = r.longParam("after") == null ? 0 : r.longParam("after");
        long timeout = Math.max(0, Math.min(MAX_POLL_MS, r.longParam("timeout") == null ? 25_000 : r.longParam("timeout")));
        EventQueue q = queues.computeIfAbsent(me, k -> new EventQueue());
        List<Map<String, Object>> events = q.poll(after, timeout);
        if (!events.isEmpty()) Thread.sleep(pollDelayMs.getOrDefault(me, 0L));
        return Json.obj("events", events, "lastSeq", q.lastSeq());
    }

    private Object history(long me, Request r) {
        String convId = convParam(r, me);
        int count = Math.max(1, r.intParam("count", 20));
        synchronized (state) {
            if (convId.startsWith("group_") && !store.groupMembers(convId.substring(6)).contains(me)) {
                throw new ImError(Codes.IM_NO_PERMISSION, "not a member of the group");
            }
            List<ImStore.Msg> all = store.visible(me, convId);
            long before = Long.MAX_VALUE;
            String last = r.param("lastMsgID");
            if (last != null && !last.isEmpty()) {
                ImStore.Msg lm = store.message(last);
                if (lm != null) before = lm.seq;
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0 && out.size() < count; i--) {
                if (all.get(i).seq < before) out.add(store.messageView(all.get(i), me));
            }
            return Json.obj("messages", out);
        }
    }

    private Object revoke(long me, Request r) {
        ImStore.Msg m;
        synchronized (state) {
            m = store.message(r.need("msgID"));
            if (m == null || m.revoked) throw new ImError(Codes.IM_BAD_REQUEST, "no such message");
            if (m.sender != me) throw new ImError(Codes.IM_NO_PERMISSION, "only the sender can revoke a message");
            if (System.currentTimeMillis() - m.timeMs > REVOKE_LIMIT_MS) {
                throw new ImError(Codes.IM_REVOKE_TOO_LATE, "the message is too old to revoke");
            }
            m.revoked = true;
        }
        conversationChanged(m, null, null);
        Map<String, Object> ev = Json.obj("kind", "revoke", "msgID", m.msgID);
        List<Object[]> out = new ArrayList<>();
        synchronized (state) {
            for (long u : store.participants(m)) {
                if (u != me) out.add(new Object[]{u, ImStore.convIdOf(m, u)});
            }
        }
        for (Object[] o : out) {
            Map<String, Object> e = new java.util.LinkedHashMap<>(ev);
            e.put("conversationID", o[1]);
            push((Long) o[0], e);
        }
        return null;
    }

    /** conversationID, or userID / groupID as given. */
    private static String convParam(Request r, long me) {
        String id = r.param("conversationID");
        if (id != null && (id.startsWith("c2c_") || id.startsWith("group_"))) return id;
        if (r.param("groupID") != null) return ImStore.groupId(r.param("groupID"));
        if (r.param("userID") != null) return ImStore.c2cId(Long.parseLong(r.param("userID")));
        throw new ImError(Codes.IM_BAD_REQUEST, "conversationID, userID or groupID needed");
    }

    /** A JSON array field, or a comma-separated query parameter. */
    private static List<String> strings(Request r, String name) {
        List<String> out = new ArrayList<>();
        JsonElement e = r.jsonObject().get(name);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) out.add(x.getAsString());
        } else if (r.param(name) != null) {
            for (String s : r.param(name).split(",")) if (!s.isBlank()) out.add(s.trim());
        }
        return out;
    }

    private void on(String method, String path, ImHandler h) {
        server.rawRoute(method, path, r -> wrap(() -> {
            long me = authenticate(r);
            return h.handle(me, r);
        }));
    }

    private long authenticate(Request r) {
        String user = r.header("X-IM-User");
        String sig = r.header("X-IM-Sig");
        long id;
        try {
            id = Long.parseLong(user);
        } catch (RuntimeException e) {
            throw new ImError(Codes.IM_NOT_LOGGED_IN, "not logged in");
        }
        String session = sessions.get(id);
        if (session == null) throw new ImError(Codes.IM_NOT_LOGGED_IN, "not logged in");
        if (!session.equals(sig)) throw new ImError(Codes.IM_SIG_INVALID, "userSig does not match the login");
        return id;
    }

    private interface Body {
        Object get() throws Exception;
    }

    private static Reply wrap(Body b) {
        try {
            Object data = b.get();
            return Reply.json(Json.obj("code", 0, "desc", "", "data", data == null ? Json.obj() : data));
        } catch (ImError e) {
            return Reply.json(Json.obj("code", e.code, "desc", e.getMessage()));
        } catch (ApiError e) {
            return Reply.json(Json.obj("code", Codes.IM_BAD_REQUEST, "desc", e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            return Reply.json(Json.obj("code", Codes.IM_BAD_REQUEST, "desc", String.valueOf(e)));
        }
    }
}
