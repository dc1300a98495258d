package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Chat (jobs D1–D8, K4): the IM proxy (timo/im/proxy/sendPrivateMsg | sendGroupMsg: the server
 * checks blocks and membership, then delivers the VoiceRoomMessage JSON over the IM hub as the
 * sender, to the other side and to the sender's own session), picture review, the rooms of
 * followed users, do-not-disturb, the invite link, the chat emoji list, and the server's IM
 * commands (forced logout of a frozen or removed user, {@link #logout}).
 *
 * Also, until the profile area lands: getHomepageInfo and follow/block (User.following/blocking).
 * They are registered after every other area, so another area's route of the same path wins.
 */
public final class ChatEndpoints implements Endpoints {
    /** Status for a message the server refuses (blocked either way, not a family member). */
    static final int CHAT_REFUSED = Codes.FAIL;

    private StubServer s;
    private State state;
    /** userId → targets (user ids or family ids) with do-not-disturb on. */
    private final Map<Long, Set<String>> notDisturb = new HashMap<>();

    @Override
    public void register(StubServer server) {
        this.s = server;
        this.state = server.state();

        s.route("POST", "timo/im/proxy/sendPrivateMsg", r -> {
            long me = r.requireUser();
            JsonObject msg = r.jsonObject();
            long to = msg.has("receiverId") ? msg.get("receiverId").getAsLong() : 0;
            synchronized (state) {
                User target = state.user(to);
                if (target == null || target.removed) throw new ApiError(Codes.BAD_REQUEST, "This account no longer exists");
                User self = state.needUser(me);
                if (self.blocking.contains(to)) throw new ApiError(CHAT_REFUSED, "You have blocked this user");
                if (target.blocking.contains(me)) throw new ApiError(CHAT_REFUSED, target.nick + " has blocked you");
            }
            stamp(msg, me);
            s.im().proxySend(me, to, null, msg.toString());
            return sent();
        });
        s.route("POST", "timo/im/proxy/sendGroupMsg", r -> {
            long me = r.requireUser();
            JsonObject msg = r.jsonObject();
            String group;
            synchronized (state) {
                Family f = state.family(Json.str(msg, "familyId"));
                if (f == null) throw new ApiError(Codes.BAD_REQUEST, "Family not found");
                if (!f.members.containsKey(me)) throw new ApiError(CHAT_REFUSED, "You are not a member of this family");
                group = f.imGroupId;
            }
            stamp(msg, me);
            s.im().proxySend(me, null, group, msg.toString());
            return sent();
        });

        // Rooms that the users I follow are in now.
        s.route("GET", "timo/basic/followRoom/get", r -> {
            long me = r.requireUser();
            synchronized (state) {
                List<Object> list = new ArrayList<>();
                for (long id : state.needUser(me).following) {
                    User u = state.user(id);
                    Room room = roomOf(id);
                    if (u == null || room == null) continue;
                    Family f = state.familyOf(id);
                    list.add(Json.obj("avatar", u.avatar == null ? "" : u.avatar, "gender", u.gender, "nick", u.nick,
                            "userId", u.id, "intro", u.intro, "roomId", room.id, "seq", room.seq, "no", u.no,
                            "family", f == null ? null : s.views().familyInfo(f, id), "roomRole", null));
                }
                return Json.obj("followRooms", list);
            }
        });

        s.route("POST", "timo/basic/imChat/notDisturb", r -> {
            long me = r.requireUser();
            synchronized (state) {
                notDisturb.computeIfAbsent(me, k -> new LinkedHashSet<>()).add(r.need("targetId"));
            }
            return null;
        });
        s.route("POST", "timo/basic/imChat/cancelNotDisturb", r -> {
            long me = r.requireUser();
            synchronized (state) {
                notDisturb.getOrDefault(me, new LinkedHashSet<>()).remove(r.need("targetId"));
            }
            return null;
        });

        s.route("GET", "timo/basic/invite/getUrl", r -> {
            User u = state.needUser(r.requireUser());
            return Json.obj("inviteUrl", s.baseUrl() + "web/invite?code=" + u.no);
        });

        // The emoji panel: config.emojis [{id, picUrl, picApng}], one page.
        s.route("GET", "timo/basic/emojis/list", r -> {
            r.requireUser();
            List<Object> list = new ArrayList<>();
            JsonElement emojis = state.config.get("emojis");
            if (emojis != null && emojis.isJsonArray()) for (JsonElement e : emojis.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                String id = Json.str(o, "id");
                if (s.files().get("seed", "emoji/" + id + ".png") == null) {
                    s.files().put("seed", "emoji/" + id + ".png", "image/png", Images.avatarPng(64, "#FFC107"));
                }
                list.add(Json.obj("id", id, "picUrl", s.files().url("seed", "emoji/" + id + ".png"), "picApng", null));
            }
            return Json.obj("hasNext", false, "list", list, "next", "0", "size", list.size());
        });
    }

    /**
     * The operator freezes an account (K4): its sessions end and the server sends it the
     * LOGOUT/USER command with the ForbidData the login screen shows.
     */
    public static void freeze(StubServer s, long userId, String reason) {
        State state = s.state();
        synchronized (state) {
            User u = state.needUser(userId);
            u.frozen = true;
            u.freezeReason = reason;
            u.freezeTime = System.currentTimeMillis();
            state.revokeAllTokens(userId);
        }
        String until = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 7L * 86_400_000));
        s.im().sendCommand(userId, "LOGOUT", "USER", Json.obj("auditMsg", reason, "forbidEndTime", until, "type", "account"));
    }

    private Room roomOf(long userId) {
        for (Room room : state.rooms.values()) if (!room.closed && room.members.contains(userId)) return room;
        return null;
    }

    /** The server's part of the message: who sent it, when, and that it is a private message. */
    private static void stamp(JsonObject msg, long me) {
        msg.addProperty("senderId", me);
        msg.addProperty("sourceType", "private_msg");
        msg.addProperty("currentTime", System.currentTimeMillis());
        if (!msg.has("messageId")) msg.addProperty("messageId", "srv-" + State.randomHex(8));
    }

    /** SendPrivateMsgResponse: delivered by the server's IM proxy, so the app sends nothing itself. */
    private static Map<String, Object> sent() {
        return Json.obj("proxyImSendStatus", "proxy", "proxyPushSendStatus", "proxy", "syncOldSend", false);
    }
}
