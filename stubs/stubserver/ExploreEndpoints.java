package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Team cards ("looking for teammates") on the explore tab and in the room lounge.
 * <pre>
 * POST timo/basic/card/get                          → my TeamCardData, or no data when I have none
 * POST timo/basic/card/alloc {cardType, suffix, size} → {cardType, suffix, paths ["card/UID/N.jpg"]}
 * (GET timo/basic/moment/aws/sts, the STS of the pictures' bucket "moment", is MomentEndpoints')
 * POST timo/basic/card/update {cardType "text"|"images", content {text{text}, images{pics[{path,width,height}]}}}
 *                                                   → TeamCardData; a new card starts open, not published;
 *                                                     every picture path must have been uploaded
 * POST timo/basic/card/open?cardStatus=open|close   → TeamCardData; closing also ends publishing
 * POST timo/basic/card/publish                      → TeamCardData, published for config cardPublishTime
 *                                                     seconds; then IM command CARD_END/PUBLISH
 *                                                     {startTime, endTime, userId, status "end"}
 * POST timo/basic/card/listV2?type=inRoom|outRoom&next=PAGE&firstUserId
 *                                                   → {firstUserId, hasNext, list, page}; others' open cards
 *                                                     whose owner is (inRoom) or is not (outRoom) in a room,
 *                                                     published first, 10 a page
 * POST timo/basic/card/show {showUserIds}           → {} (counts a show on each user's card)
 * POST timo/basic/card/report {reportId, targetId (cardId), description, pics} → {}
 * GET  timo/basic/card/checkInviteNum               → {} or status 1 when today's invites (config
 *                                                     cardInvitesPerDay) are used up
 * GET  timo/basic/card/invite?targetId=USER         → {} (the card then shows inviteState "invite" to me)
 * </pre>
 * Seed cards come from config.teamCards [{userId, text, pics?, state?}].
 */
final class ExploreEndpoints implements Endpoints {
    static final String BUCKET = "moment";
    static final int PAGE = 10;

    private StubServer s;
    private State state;
    private Map<Long, TeamCard> cards;
    private Map<Long, Map<Long, Long>> invites;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stubserver-cards");
        t.setDaemon(true);
        return t;
    });

    @Override
    public void register(StubServer server) {
        s = server;
        state = server.state();
        cards = state.teamCards;
        invites = state.cardInvites;
        seed();

        s.route("POST", "timo/basic/card/get", r -> {
            long me = r.requireUser();
            synchronized (state) {
                TeamCard c = cards.get(me);
                // No card: no data at all (a null answer would become {}, a card with no fields).
                return c == null ? JsonNull.INSTANCE : view(c, me);
            }
        });

        s.route("POST", "timo/basic/card/alloc", r -> {
            long me = r.requireUser();
            String type = r.need("cardType");
            if (!"images".equals(type)) throw new ApiError(Codes.BAD_REQUEST, "unknown cardType " + type);
            String suffix = r.param("suffix") == null ? "jpg" : r.param("suffix").replaceAll("[^A-Za-z0-9]", "");
            List<String> paths = new ArrayList<>();
            for (int i = Math.max(1, r.intParam("size", 1)); i > 0; i--) {
                paths.add("card/" + me + "/" + state.nextId("cardFile", 0) + "." + suffix);
            }
            return Json.obj("cardType", type, "suffix", r.param("suffix"), "coverSuffix", r.param("coverSuffix"), "paths", paths);
        });

        s.route("POST", "timo/basic/card/update", r -> {
            long me = r.requireUser();
            JsonObject body = r.jsonObject();
            String type = Json.str(body, "cardType");
            JsonObject content = body.has("content") && body.get("content").isJsonObject()
                    ? body.getAsJsonObject("content") : new JsonObject();
            String text = content.has("text") && content.get("text").isJsonObject()
                    ? Json.str(content.getAsJsonObject("text"), "text") : null;
            if (text == null || text.trim().isEmpty()) throw new ApiError(Codes.FAIL, "Say something about who you are looking for");
            if (text.length() > 50) throw new ApiError(Codes.FAIL, "At most 50 characters");
            JsonArray pics = new JsonArray();
            if ("images".equals(type)) {
                JsonElement images = content.get("images");
                JsonElement list = images != null && images.isJsonObject() ? images.getAsJsonObject().get("pics") : null;
                if (list != null && list.isJsonArray()) {
                    for (JsonElement p : list.getAsJsonArray()) {
                        JsonObject pic = p.getAsJsonObject();
                        String path = Json.str(pic, "path");
                        FileStore.StoredFile f = path == null ? null : s.files().get(BUCKET, path);
                        if (f == null) throw new ApiError(Codes.FAIL, "The picture was not uploaded");
                        JsonObject stored = new JsonObject();
                        stored.addProperty("path", path);
                        stored.addProperty("width", pic.has("width") ? pic.get("width").getAsInt() : 0);
                        stored.addProperty("height", pic.has("height") ? pic.get("height").getAsInt() : 0);
                        stored.addProperty("url", s.files().url(BUCKET, path));
                        pics.add(stored);
                    }
                }
                if (pics.isEmpty()) throw new ApiError(Codes.FAIL, "Add a picture");
            } else if (!"text".equals(type)) {
                throw new ApiError(Codes.BAD_REQUEST, "unknown cardType " + type);
            }
            JsonObject stored = new JsonObject();
            JsonObject t = new JsonObject();
            t.addProperty("text", text.trim());
            stored.add("text", t);
            if (!pics.isEmpty()) {
                JsonObject images = new JsonObject();
                images.add("pics", pics);
                stored.add("images", images);
            }
            synchronized (state) {
                TeamCard c = cards.get(me);
                long now = System.currentTimeMillis();
                if (c == null) {
                    c = new TeamCard(state.nextId("card", 7000), me);
                    c.createTime = now;
                    cards.put(me, c);
                }
                c.cardType = type;
                c.content = stored;
                c.updateTime = now;
                return view(c, me);
            }
        });

        s.route("POST", "timo/basic/card/open", r -> {
            long me = r.requireUser();
            String status = r.need("cardStatus");
            if (!"open".equals(status) && !"close".equals(status)) throw new ApiError(Codes.BAD_REQUEST, "bad cardStatus " + status);
            synchronized (state) {
                TeamCard c = myCard(me);
                c.state = status;
                if ("close".equals(status)) c.publishing = false;
                c.updateTime = System.currentTimeMillis();
                return view(c, me);
            }
        });

        s.route("POST", "timo/basic/card/publish", r -> {
            long me = r.requireUser();
            TeamCard c;
            long end;
            synchronized (state) {
                c = myCard(me);
                if (!"open".equals(c.state)) throw new ApiError(Codes.FAIL, "Open your card first");
                if (c.publishing) throw new ApiError(Codes.FAIL, "Your card is already boosted");
                c.publishing = true;
                c.publishStart = System.currentTimeMillis();
                c.publishEnd = end = c.publishStart + state.configInt("cardPublishTime", 1800) * 1000L;
            }
            timer.schedule(() -> endPublish(c, end), Math.max(0, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
            synchronized (state) {
                return view(c, me);
            }
        });

        s.route("POST", "timo/basic/card/listV2", r -> {
            long me = r.requireUser();
            String type = r.param("type") == null ? "inRoom" : r.param("type");
            int page = Math.max(0, r.intParam("next", 0));
            synchronized (state) {
                List<TeamCard> all = new ArrayList<>();
                for (TeamCard c : cards.values()) {
                    User owner = state.user(c.userId);
                    if (c.userId == me || !"open".equals(c.state) || owner == null || owner.frozen || owner.removed) continue;
                    if ((roomOf(c.userId) != null) == "inRoom".equals(type)) all.add(c);
                }
                all.sort((a, b) -> a.publishing != b.publishing ? (a.publishing ? -1 : 1)
                        : Long.compare(b.publishing ? b.publishStart : b.updateTime, a.publishing ? a.publishStart : a.updateTime));
                List<Object> list = new ArrayList<>();
                for (int i = page * PAGE; i < Math.min(all.size(), (page + 1) * PAGE); i++) list.add(view(all.get(i), me));
                String first = r.param("firstUserId");
                if ((first == null || first.isEmpty()) && !all.isEmpty()) first = String.valueOf(all.get(0).userId);
                return Json.obj("firstUserId", first, "hasNext", (page + 1) * PAGE < all.size(), "list", list, "page", page);
            }
        });

        s.route("POST", "timo/basic/card/show", r -> {
            r.requireUser();
            JsonElement ids = r.jsonObject().get("showUserIds");
            synchronized (state) {
                if (ids != null && ids.isJsonArray()) {
                    for (JsonElement id : ids.getAsJsonArray()) {
                        TeamCard c = cards.get(id.getAsLong());
                        if (c != null) c.shows++;
                    }
                }
            }
            return null;
        });

        s.route("POST", "timo/basic/card/report", r -> {
            long me = r.requireUser();
            long cardId = r.needLong("targetId");
            synchronized (state) {
                TeamCard c = byId(cardId);
                if (c == null) throw new ApiError(Codes.BAD_REQUEST, "card not found: " + cardId);
                state.cardReports.add(Json.obj("reporter", me, "cardId", cardId, "reportId", r.intParam("reportId", 0),
                        "description", r.param("description"), "pics", r.param("pics")));
            }
            return null;
        });

        s.route("GET", "timo/basic/card/checkInviteNum", r -> {
            long me = r.requireUser();
            synchronized (state) {
                if (invitesToday(me) >= state.configInt("cardInvitesPerDay", 20)) {
                    throw new ApiError(Codes.FAIL, "You have used all of today's invites");
                }
            }
            return null;
        });

        s.route("GET", "timo/basic/card/invite", r -> {
            long me = r.requireUser();
            long target = r.needLong("targetId");
            synchronized (state) {
                if (cards.get(target) == null) throw new ApiError(Codes.BAD_REQUEST, "no card for user " + target);
                if (invitesToday(me) >= state.configInt("cardInvitesPerDay", 20)) {
                    throw new ApiError(Codes.FAIL, "You have used all of today's invites");
                }
                invites.computeIfAbsent(me, k -> new LinkedHashMap<>()).put(target, System.currentTimeMillis());
            }
            return null;
        });
    }

    // ---- inner ----

    private void seed() {
        JsonElement seed = state.config.get("teamCards");
        if (seed == null || !seed.isJsonArray()) return;
        long now = System.currentTimeMillis();
        synchronized (state) {
            for (JsonElement e : seed.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                TeamCard c = new TeamCard(state.nextId("card", 7000), o.get("userId").getAsLong());
                JsonObject content = new JsonObject();
                JsonObject text = new JsonObject();
                text.addProperty("text", Json.str(o, "text"));
                content.add("text", text);
                c.cardType = "text";
                c.content = content;
                c.createTime = c.updateTime = now - cards.size() * 60_000L;
                if (o.has("state")) c.state = Json.str(o, "state");
                cards.put(c.userId, c);
            }
        }
    }

    private TeamCard myCard(long me) {
        TeamCard c = cards.get(me);
        if (c == null) throw new ApiError(Codes.BAD_REQUEST, "You have no team card yet");
        return c;
    }

    private TeamCard byId(long cardId) {
        for (TeamCard c : cards.values()) if (c.cardId == cardId) return c;
        return null;
    }

    private int invitesToday(long me) {
        long dayStart = System.currentTimeMillis() - 24 * 3600_000L;
        int n = 0;
        for (long t : invites.getOrDefault(me, Map.of()).values()) if (t >= dayStart) n++;
        return n;
    }

    /** The open room the user is in, or null. */
    private Room roomOf(long userId) {
        for (Room room : state.rooms.values()) if (!room.closed && room.members.contains(userId)) return room;
        return null;
    }

    private void endPublish(TeamCard c, long end) {
        Map<String, Object> message;
        synchronized (state) {
            if (!c.publishing || c.publishEnd != end) return;
            c.publishing = false;
            message = Json.obj("startTime", String.valueOf(c.publishStart), "endTime", String.valueOf(c.publishEnd),
                    "userId", c.userId, "status", "end");
        }
        s.im().sendCommand(c.userId, "CARD_END", "PUBLISH", message);
    }

    /** TeamCardData as `viewer` sees it. */
    private Map<String, Object> view(TeamCard c, long viewer) {
        User u = state.user(c.userId);
        Room room = roomOf(c.userId);
        boolean invited = invites.getOrDefault(viewer, Map.of()).containsKey(c.userId);
        return Json.obj(
                "userId", c.userId,
                "avatarUrl", u == null ? null : u.avatar,
                "gender", u == null ? null : u.gender,
                "nickname", u == null ? null : u.nick,
                "content", c.content,
                "createTime", c.createTime,
                "cardId", c.cardId,
                "cardType", c.cardType,
                "publishStatus", c.publishing ? "start" : "end",
                "inviteState", invited ? "invite" : "no_invite",
                "publishStartTime", c.publishStart == 0 ? null : String.valueOf(c.publishStart),
                "publishEndTime", c.publishEnd == 0 ? null : String.valueOf(c.publishEnd),
                "state", c.state,
                "roomId", room == null ? null : room.id,
                "seq", room == null ? null : room.seq,
                "clientType", room == null ? null : "android",
                "roomType", room == null ? null : room.roomType);
    }
}
