package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The IM hub's data: messages, each user's view of its conversations (read and clear marks, pin,
 * hidden), deleted messages and receive options; and the JSON views of messages and conversations
 * for one viewer. Unread counts and last messages are computed from the messages, not counted.
 * Locks the State (one lock for the whole server, so areas may call in while holding it).
 * Group members are the members of the State family whose imGroupId is the group id.
 */
final class ImStore {
    static final int C2C = 1;
    static final int GROUP = 2;
    static final int ELEM_TEXT = 1;
    static final int ELEM_CUSTOM = 2;

    static final class Msg {
        final String msgID;
        final long seq;
        final long sender;
        final Long toUser;
        final String groupID;
        final long timeMs;
        int elemType;
        String text;
        /** Base64 of a custom element's bytes. */
        String data;
        boolean revoked;

        Msg(String msgID, long seq, long sender, Long toUser, String groupID, long timeMs) {
            this.msgID = msgID;
            this.seq = seq;
            this.sender = sender;
            this.toUser = toUser;
            this.groupID = groupID;
            this.timeMs = timeMs;
        }

        String thread() {
            return groupID != null ? "g:" + groupID : "c:" + Math.min(sender, toUser) + ":" + Math.max(sender, toUser);
        }
    }

    /** One user's state of one conversation. */
    static final class Conv {
        final String id;
        boolean pinned;
        boolean hidden;
        long readSeq;
        long clearSeq;
        long orderKey;

        Conv(String id, long orderKey) {
            this.id = id;
            this.orderKey = orderKey;
        }
    }

    final State state;
    private long seq;
    private final Map<String, Msg> byId = new HashMap<>();
    private final Map<String, List<Msg>> threads = new HashMap<>();
    private final Map<Long, Map<String, Conv>> convs = new HashMap<>();
    private final Map<Long, Set<String>> deleted = new HashMap<>();
    private final Map<Long, Map<Long, Integer>> c2cOpt = new HashMap<>();
    private final Map<Long, Map<String, Integer>> groupOpt = new HashMap<>();

    ImStore(State state) {
        this.state = state;
    }

    // ---- ids ----

    static String c2cId(long peer) {
        return "c2c_" + peer;
    }

    static String groupId(String group) {
        return "group_" + group;
    }

    /** The conversation id of a message as `viewer` sees it. */
    static String convIdOf(Msg m, long viewer) {
        return m.groupID != null ? groupId(m.groupID) : c2cId(m.sender == viewer ? m.toUser : m.sender);
    }

    static String threadOf(long viewer, String convId) {
        if (convId.startsWith("c2c_")) {
            long peer = Long.parseLong(convId.substring(4));
            return "c:" + Math.min(viewer, peer) + ":" + Math.max(viewer, peer);
        }
        return "g:" + convId.substring(6);
    }

    // ---- messages ----

    Msg newMessage(long sender, Long toUser, String groupID, int elemType, String text, String data) {
        synchronized (state) {
            Msg m = new Msg("msg-" + (seq + 1) + "-" + State.randomHex(4), ++seq, sender, toUser, groupID, System.currentTimeMillis());
            m.elemType = elemType;
            m.text = text;
            m.data = data;
            byId.put(m.msgID, m);
            threads.computeIfAbsent(m.thread(), k -> new ArrayList<>()).add(m);
            return m;
        }
    }

    /** A message that is delivered but not stored (commands). */
    Msg transientMessage(long sender, long toUser, int elemType, String text, String data) {
        synchronized (state) {
            Msg m = new Msg("cmd-" + (seq + 1) + "-" + State.randomHex(4), ++seq, sender, toUser, null, System.currentTimeMillis());
            m.elemType = elemType;
            m.text = text;
            m.data = data;
            return m;
        }
    }

    Msg message(String msgID) {
        synchronized (state) {
            return byId.get(msgID);
        }
    }

    long currentSeq() {
        synchronized (state) {
            return seq;
        }
    }

    // ---- groups ----

    Family group(String groupID) {
        return state.familyByGroup(groupID);
    }

    Set<Long> groupMembers(String groupID) {
        synchronized (state) {
            Family f = group(groupID);
            return f == null ? new LinkedHashSet<>() : new LinkedHashSet<>(f.members.keySet());
        }
    }

    /** Who takes part in the message's conversation (sender included). */
    Set<Long> participants(Msg m) {
        Set<Long> p = new LinkedHashSet<>();
        p.add(m.sender);
        if (m.groupID != null) p.addAll(groupMembers(m.groupID));
        else p.add(m.toUser);
        return p;
    }

    boolean canSee(long viewer, Msg m) {
        synchronized (state) {
            if (m.groupID == null) return m.sender == viewer || m.toUser == viewer;
            return m.sender == viewer || groupMembers(m.groupID).contains(viewer);
        }
    }

    // ---- per-user conversation state ----

    /** The viewer's state of a conversation, created when missing. */
    Conv conv(long viewer, String convId) {
        synchronized (state) {
            return convs.computeIfAbsent(viewer, k -> new HashMap<>()).computeIfAbsent(convId, k -> new Conv(k, seq));
        }
    }

    /** The viewer's state of a conversation without creating it (a fresh default when missing). */
    Conv peek(long viewer, String convId) {
        synchronized (state) {
            Map<String, Conv> m = convs.get(viewer);
            Conv c = m == null ? null : m.get(convId);
            return c != null ? c : new Conv(convId, 0);
        }
    }

    boolean hasConv(long viewer, String convId) {
        synchronized (state) {
            Map<String, Conv> m = convs.get(viewer);
            Conv c = m == null ? null : m.get(convId);
            return c != null && !c.hidden;
        }
    }

    boolean isDeleted(long viewer, String msgID) {
        Set<String> d = deleted.get(viewer);
        return d != null && d.contains(msgID);
    }

    void deleteForViewer(long viewer, String msgID) {
        synchronized (state) {
            deleted.computeIfAbsent(viewer, k -> new HashSet<>()).add(msgID);
        }
    }

    /** Messages of a conversation the viewer still sees (not revoked, deleted or cleared), oldest first. */
    List<Msg> visible(long viewer, String convId) {
        synchronized (state) {
            Conv c = peek(viewer, convId);
            List<Msg> out = new ArrayList<>();
            for (Msg m : threads.getOrDefault(threadOf(viewer, convId), List.of())) {
                if (!m.revoked && m.seq > c.clearSeq && !isDeleted(viewer, m.msgID)) out.add(m);
            }
            return out;
        }
    }

    int recvOpt(long viewer, String convId) {
        synchronized (state) {
            if (convId.startsWith("c2c_")) {
                return c2cOpt.getOrDefault(viewer, Map.of()).getOrDefault(Long.parseLong(convId.substring(4)), 0);
            }
            return groupOpt.getOrDefault(viewer, Map.of()).getOrDefault(convId.substring(6), 0);
        }
    }

    void setC2cOpt(long viewer, long peer, int opt) {
        synchronized (state) {
            c2cOpt.computeIfAbsent(viewer, k -> new HashMap<>()).put(peer, opt);
        }
    }

    void setGroupOpt(long viewer, String group, int opt) {
        synchronized (state) {
            groupOpt.computeIfAbsent(viewer, k -> new HashMap<>()).put(group, opt);
        }
    }

    int unread(long viewer, String convId) {
        synchronized (state) {
            if (recvOpt(viewer, convId) == 1) return 0;
            Conv c = peek(viewer, convId);
            int n = 0;
            for (Msg m : visible(viewer, convId)) if (m.sender != viewer && m.seq > c.readSeq) n++;
            return n;
        }
    }

    /**
     * The viewer's conversations: those with state and not hidden, plus the groups of the
     * viewer's family; pinned first, then latest activity first. Groups the viewer has left are
     * not listed.
     */
    List<String> conversationIds(long viewer) {
        synchronized (state) {
            Family mine = state.familyOf(viewer);
            if (mine != null) {
                Conv c = conv(viewer, groupId(mine.imGroupId));
                if (c.orderKey == 0) c.orderKey = 1;
            }
            List<Conv> list = new ArrayList<>();
            for (Conv c : convs.getOrDefault(viewer, Map.of()).values()) {
                if (c.hidden) continue;
                if (c.id.startsWith("group_") && !groupMembers(c.id.substring(6)).contains(viewer)) continue;
                list.add(c);
            }
            list.sort(Comparator.comparing((Conv c) -> !c.pinned).thenComparing(c -> -orderKey(viewer, c)));
            List<String> ids = new ArrayList<>();
            for (Conv c : list) ids.add(c.id);
            return ids;
        }
    }

    private long orderKey(long viewer, Conv c) {
        List<Msg> v = visible(viewer, c.id);
        return v.isEmpty() ? c.orderKey : Math.max(c.orderKey, v.get(v.size() - 1).seq);
    }

    /** Total unread over the listed conversations, leaving out muted ones (recvOpt ≠ 0). */
    long totalUnread(long viewer) {
        synchronized (state) {
            long total = 0;
            for (String id : conversationIds(viewer)) if (recvOpt(viewer, id) == 0) total += unread(viewer, id);
            return total;
        }
    }

    // ---- JSON views ----

    /** V2TIMMessage as the viewer sees it. */
    Map<String, Object> messageView(Msg m, long viewer) {
        synchronized (state) {
            User s = state.user(m.sender);
            boolean self = m.sender == viewer;
            Long peer = m.groupID != null ? null : (self ? m.toUser : Long.valueOf(m.sender));
            boolean read = self || m.seq <= peek(viewer, convIdOf(m, viewer)).readSeq;
            Boolean peerRead = null;
            if (self && m.groupID == null) {
                Map<String, Conv> pc = convs.get(m.toUser);
                Conv c = pc == null ? null : pc.get(c2cId(m.sender));
                peerRead = c != null && c.readSeq >= m.seq;
            }
            return Json.obj(
                    "msgID", m.msgID,
                    "seq", m.seq,
                    "sender", String.valueOf(m.sender),
                    "nickName", s == null ? null : s.nick,
                    "faceUrl", s == null ? null : s.avatar,
                    "userID", peer == null ? null : String.valueOf(peer),
                    "groupID", m.groupID,
                    "timestamp", m.timeMs / 1000,
                    "elemType", m.elemType,
                    "text", m.text,
                    "data", m.data,
                    "isSelf", self,
                    "isRead", read,
                    "isPeerRead", peerRead,
                    "status", m.revoked ? 6 : 2);
        }
    }

    /** V2TIMConversation as the viewer sees it. */
    Map<String, Object> conversationView(long viewer, String convId) {
        synchronized (state) {
            Conv c = peek(viewer, convId);
            List<Msg> v = visible(viewer, convId);
            Msg last = v.isEmpty() ? null : v.get(v.size() - 1);
            Map<String, Object> m = Json.obj(
                    "conversationID", convId,
                    "type", convId.startsWith("c2c_") ? C2C : GROUP,
                    "unreadCount", unread(viewer, convId),
                    "lastMessage", last == null ? null : messageView(last, viewer),
                    "recvOpt", recvOpt(viewer, convId),
                    "isPinned", c.pinned,
                    "orderKey", orderKey(viewer, c));
            if (convId.startsWith("c2c_")) {
                User u = state.user(Long.parseLong(convId.substring(4)));
                m.put("userID", convId.substring(4));
                if (u != null && u.nick != null) m.put("showName", u.nick);
                if (u != null && u.avatar != null) m.put("faceUrl", u.avatar);
            } else {
                String gid = convId.substring(6);
                Family f = group(gid);
                m.put("groupID", gid);
                m.put("groupType", "Public");
                if (f != null && f.name != null) m.put("showName", f.name);
                if (f != null && f.avatar != null) m.put("faceUrl", f.avatar);
            }
            return m;
        }
    }

    /** V2TIMGroupInfo as the viewer sees it, or null for an unknown group. */
    Map<String, Object> groupInfo(long viewer, String groupID) {
        synchronized (state) {
            Family f = group(groupID);
            if (f == null) return null;
            Integer role = f.roleOf(viewer);
            return Json.obj(
                    "groupID", groupID,
                    "groupType", "Public",
                    "groupName", f.name,
                    "faceUrl", f.avatar,
                    "introduction", Json.write(Json.obj("badge", f.badge, "bg", f.badgeBackground, "bgId", f.bgId)),
                    "owner", String.valueOf(f.ownerId),
                    "memberCount", f.members.size(),
                    "createTime", f.createTime / 1000,
                    "recvOpt", groupOpt.getOrDefault(viewer, Map.of()).getOrDefault(groupID, 0),
                    "role", role == null ? 0 : role == Family.ROLE_OWNER ? 400 : role == Family.ROLE_ADMIN ? 300 : 200);
        }
    }
}
