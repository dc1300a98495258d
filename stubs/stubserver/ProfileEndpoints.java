package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Profiles and the social graph (jobs B3, G1–G9):
 * <pre>
 * GET  timo/basic/userInfo/getHomepageInfo?targetId      UserInfo as the caller sees it
 * POST timo/basic/userProfile/updateNick|updateIntro|updateBirthday   form nick|intro|birthday
 * POST timo/basic/userProfile/updateAvatar?avatar
 * GET  timo/basic/userSkill/getUserSKillForEdit?skillId  ChooseSkillInfo, the caller's choice preselected
 * POST timo/basic/userSkill/updateUserSkill              {userSkillId, skillId, levelId, positionIds}
 * POST timo/basic/userBackGround/updateBackgroundV2      UserAlbum {id?, url, sort} → the stored album
 * POST timo/basic/userBackGround/delete?id
 * POST timo/basic/access/set?userId                      records the caller's visit
 * GET  timo/basic/access/list?nextIndex                  {count, datas, nextIndex}; shown rows become read
 * GET  timo/basic/access/count                           {recordCount, unreadCount}
 * GET  timo/basic/userFollow/followed|unFollowed?followedId;  POST userFollow/follows?targetIds=a,b
 * GET  timo/basic/userFollow/followedList|followersList?offset(page)&limit → {rows, total}
 * POST timo/basic/userBlock/block|unblock  form targetId;  GET userBlock/getBlockList?offset(page)&limit → {rows}
 * GET  timo/basic/userSearch/search?keyWords&offset(page) → {keyWords, userSearchInfos}
 * </pre>
 * UserInfo gets follow, followed, block, blocked, followerNum (how many the user follows) and
 * fansNum (how many follow the user). Blocking ends the follows between the two. The skill
 * catalogue is the seed config's "skills" (levels default to the game room levels).
 */
public final class ProfileEndpoints implements Endpoints {
    static final int PAGE = 20;
    static final int NICK_MAX = 15;
    static final int INTRO_MAX = 200;

    @Override
    public void register(StubServer s) {
        State state = s.state();
        Views views = s.views();

        views.addUserInfoPart((u, viewer, m) -> {
            synchronized (state) {
                boolean other = viewer != null && viewer != u.id;
                User v = other ? state.user(viewer) : null;
                m.put("follow", v != null && v.following.contains(u.id));
                m.put("followed", v != null && u.following.contains(v.id));
                m.put("block", v != null && v.blocking.contains(u.id));
                m.put("blocked", v != null && u.blocking.contains(v.id));
                m.put("followerNum", u.following.size());
                m.put("fansNum", fans(state, u.id).size());
            }
        });

        // ---------- profiles ----------
        s.route("GET", "timo/basic/userInfo/getHomepageInfo", r -> {
            long me = r.requireUser();
            return views.userInfo(state.needUser(r.needLong("targetId")), me);
        });
        s.route("POST", "timo/basic/userProfile/updateNick", r -> {
            String nick = trimmed(r.param("nick"));
            if (nick.isEmpty()) throw new ApiError(Codes.BAD_REQUEST, "Nickname cannot be empty");
            if (nick.length() > NICK_MAX) throw new ApiError(Codes.BAD_REQUEST, "Nickname is too long");
            return edit(state, r, u -> u.nick = nick);
        });
        s.route("POST", "timo/basic/userProfile/updateIntro", r -> {
            String intro = trimmed(r.param("intro"));
            if (intro.length() > INTRO_MAX) throw new ApiError(Codes.BAD_REQUEST, "Bio is too long");
            return edit(state, r, u -> u.intro = intro);
        });
        s.route("POST", "timo/basic/userProfile/updateBirthday", r -> {
            String birthday = r.need("birthday");
            try {
                if (LocalDate.parse(birthday).isAfter(LocalDate.now())) throw new DateTimeParseException("future", birthday, 0);
            } catch (DateTimeParseException e) {
                throw new ApiError(Codes.BAD_REQUEST, "Invalid birthday");
            }
            return edit(state, r, u -> u.birthday = birthday);
        });
        s.route("POST", "timo/basic/userProfile/updateAvatar", r -> {
            String avatar = r.need("avatar");
            return edit(state, r, u -> u.avatar = avatar);
        });

        // ---------- skills ----------
        s.route("GET", "timo/basic/userSkill/getUserSKillForEdit", r -> {
            User u = state.needUser(r.requireUser());
            synchronized (state) {
                JsonObject skill = catalogueSkill(state, r.needLong("skillId"));
                JsonObject mine = null;
                for (JsonObject k : u.skills) if (k.get("skillId").getAsLong() == skill.get("skillId").getAsLong()) mine = k;
                List<Integer> chosenPositions = new ArrayList<>();
                Integer chosenLevel = mine == null ? null : mine.get("levelId").getAsInt();
                if (mine != null) for (JsonElement p : mine.getAsJsonArray("positions")) chosenPositions.add(p.getAsJsonObject().get("positionId").getAsInt());
                JsonArray levels = new JsonArray();
                for (JsonObject l : levels(state, skill)) {
                    l.addProperty("selectedForEdit", chosenLevel != null && chosenLevel == l.get("levelId").getAsInt());
                    levels.add(l);
                }
                JsonArray positions = new JsonArray();
                for (JsonElement p : skill.getAsJsonArray("positions")) {
                    JsonObject o = p.getAsJsonObject().deepCopy();
                    o.addProperty("selectedForEdit", chosenPositions.contains(o.get("positionId").getAsInt()));
                    positions.add(o);
                }
                return Json.obj("levels", levels, "positions", positions, "skill", skillView(skill));
            }
        });
        s.route("POST", "timo/basic/userSkill/updateUserSkill", r -> {
            User u = state.needUser(r.requireUser());
            JsonObject body = r.jsonObject();
            long userSkillId = r.needLong("userSkillId");
            List<Integer> positionIds = new ArrayList<>();
            if (body.has("positionIds") && body.get("positionIds").isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray("positionIds")) positionIds.add(e.getAsInt());
            }
            synchronized (state) {
                int index = -1;
                for (int i = 0; i < u.skills.size(); i++) if (u.skills.get(i).get("id").getAsLong() == userSkillId) index = i;
                if (index < 0) throw new ApiError(Codes.BAD_REQUEST, "skill not found: " + userSkillId);
                long skillId = r.needLong("skillId");
                Long levelId = r.longParam("levelId");
                if (levelId == null || positionIds.isEmpty()) throw new ApiError(Codes.BAD_REQUEST, "Choose a level and a position");
                u.skills.set(index, skillInfo(state, userSkillId, skillId, levelId.intValue(), positionIds));
                u.updateTime = System.currentTimeMillis();
            }
            return Json.obj();
        });

        // ---------- backgrounds ----------
        s.route("POST", "timo/basic/userBackGround/updateBackgroundV2", r -> {
            User u = state.needUser(r.requireUser());
            JsonObject body = r.jsonObject();
            String url = Json.str(body, "url");
            if (url == null || url.isEmpty()) throw new ApiError(Codes.BAD_REQUEST, "missing url");
            Long id = r.longParam("id");
            int sort = r.intParam("sort", 0);
            synchronized (state) {
                JsonObject album = null;
                if (id != null && id > 0) {
                    for (JsonObject a : u.backgrounds) if (a.get("id").getAsLong() == id) album = a;
                    if (album == null) throw new ApiError(Codes.BAD_REQUEST, "background not found: " + id);
                } else {
                    album = new JsonObject();
                    album.addProperty("id", state.nextId("background", 7000));
                    u.backgrounds.add(album);
                }
                album.addProperty("url", url);
                album.addProperty("sort", sort);
                u.backgrounds.sort(Comparator.comparingInt(a -> a.get("sort").getAsInt()));
                u.updateTime = System.currentTimeMillis();
                return album.deepCopy();
            }
        });
        s.route("POST", "timo/basic/userBackGround/delete", r -> {
            User u = state.needUser(r.requireUser());
            long id = r.needLong("id");
            synchronized (state) {
                if (!u.backgrounds.removeIf(a -> a.get("id").getAsLong() == id)) {
                    throw new ApiError(Codes.BAD_REQUEST, "background not found: " + id);
                }
            }
            return Json.obj();
        });

        // ---------- visitors ----------
        s.route("POST", "timo/basic/access/set", r -> {
            long me = r.requireUser();
            User target = state.needUser(r.needLong("userId"));
            synchronized (state) {
                if (target.id != me) {
                    User.Visit v = target.visitors.remove(me);
                    if (v == null) v = new User.Visit();
                    v.count++;
                    v.time = System.currentTimeMillis();
                    v.seen = false;
                    target.visitors.put(me, v);
                }
            }
            return Json.obj();
        });
        s.route("GET", "timo/basic/access/list", r -> {
            User u = state.needUser(r.requireUser());
            int from = (int) Math.max(0, r.longParam("nextIndex") == null ? 0 : r.longParam("nextIndex"));
            synchronized (state) {
                List<Map.Entry<Long, User.Visit>> all = new ArrayList<>(u.visitors.entrySet());
                Collections.reverse(all);
                List<Object> datas = new ArrayList<>();
                for (int i = from; i < Math.min(all.size(), from + PAGE); i++) {
                    User visitor = state.user(all.get(i).getKey());
                    User.Visit v = all.get(i).getValue();
                    if (visitor == null) continue;
                    datas.add(Json.obj("userId", visitor.id, "nick", visitor.nick, "avatar", visitor.avatar,
                            "gender", visitor.gender, "no", String.valueOf(visitor.no), "accessCount", v.count,
                            "accessIndex", String.valueOf(i), "accessTime", v.time, "look", v.seen ? 1 : 0));
                    v.seen = true;
                }
                int next = Math.min(all.size(), from + PAGE);
                return Json.obj("count", visitorCount(u), "datas", datas, "nextIndex", String.valueOf(next));
            }
        });
        s.route("GET", "timo/basic/access/count", r -> {
            User u = state.needUser(r.requireUser());
            synchronized (state) {
                return visitorCount(u);
            }
        });

        // ---------- follows ----------
        s.route("GET", "timo/basic/userFollow/followed", r -> {
            follow(state, state.needUser(r.requireUser()), r.needLong("followedId"));
            return Json.obj();
        });
        s.route("POST", "timo/basic/userFollow/follows", r -> {
            User me = state.needUser(r.requireUser());
            for (String id : r.need("targetIds").split(",")) {
                if (!id.isBlank()) follow(state, me, Long.parseLong(id.trim()));
            }
            return Json.obj();
        });
        s.route("GET", "timo/basic/userFollow/unFollowed", r -> {
            User me = state.needUser(r.requireUser());
            long target = r.needLong("followedId");
            synchronized (state) {
                me.following.remove(target);
            }
            return Json.obj();
        });
        s.route("GET", "timo/basic/userFollow/followedList", r -> {
            User me = state.needUser(r.requireUser());
            synchronized (state) {
                List<Long> ids = new ArrayList<>(me.following);
                Collections.reverse(ids);
                List<Map<String, Object>> rows = page(state, views, me, ids, r);
                for (Map<String, Object> row : rows) row.putAll(Json.obj("followedId", row.get("userId"), "followersId", me.id));
                return Json.obj("rows", rows, "total", ids.size());
            }
        });
        s.route("GET", "timo/basic/userFollow/followersList", r -> {
            User me = state.needUser(r.requireUser());
            synchronized (state) {
                List<Long> ids = fans(state, me.id);
                List<Map<String, Object>> rows = page(state, views, me, ids, r);
                for (Map<String, Object> row : rows) row.putAll(Json.obj("followedId", me.id, "followersId", row.get("userId")));
                return Json.obj("rows", rows, "total", ids.size());
            }
        });

        // ---------- blocks ----------
        s.route("POST", "timo/basic/userBlock/block", r -> {
            User me = state.needUser(r.requireUser());
            User target = state.needUser(r.needLong("targetId"));
            if (target.id == me.id) throw new ApiError(Codes.BAD_REQUEST, "You cannot block yourself");
            synchronized (state) {
                me.blocking.add(target.id);
                me.following.remove(target.id);
                target.following.remove(me.id);
            }
            return Json.obj();
        });
        s.route("POST", "timo/basic/userBlock/unblock", r -> {
            User me = state.needUser(r.requireUser());
            long target = r.needLong("targetId");
            synchronized (state) {
                me.blocking.remove(target);
            }
            return Json.obj();
        });
        s.route("GET", "timo/basic/userBlock/getBlockList", r -> {
            User me = state.needUser(r.requireUser());
            synchronized (state) {
                List<Long> ids = new ArrayList<>(me.blocking);
                Collections.reverse(ids);
                List<Map<String, Object>> rows = page(state, views, me, ids, r);
                for (Map<String, Object> row : rows) row.put("targetId", row.get("userId"));
                return Json.obj("rows", rows);
            }
        });

        // ---------- search ----------
        s.route("GET", "timo/basic/userSearch/search", r -> {
            User me = state.needUser(r.requireUser());
            String key = trimmed(r.param("keyWords"));
            List<Long> ids = new ArrayList<>();
            synchronized (state) {
                if (!key.isEmpty()) {
                    String low = key.toLowerCase(Locale.ROOT);
                    for (User u : state.users.values()) {
                        if (!u.hasProfile() || u.removed || u.id == me.id || u.blocking.contains(me.id)) continue;
                        if (String.valueOf(u.no).equals(key) || u.nick.toLowerCase(Locale.ROOT).contains(low)) ids.add(u.id);
                    }
                }
                return Json.obj("keyWords", key, "userSearchInfos", page(state, views, me, ids, r));
            }
        });
    }

    // ---------- helpers ----------

    private interface Change {
        void apply(User u);
    }

    private static Object edit(State state, Request r, Change c) {
        User u = state.needUser(r.requireUser());
        synchronized (state) {
            c.apply(u);
            u.updateTime = System.currentTimeMillis();
        }
        return Json.obj();
    }

    private static String trimmed(String s) {
        return s == null ? "" : s.trim();
    }

    private static void follow(State state, User me, long targetId) {
        User target = state.needUser(targetId);
        synchronized (state) {
            if (target.id == me.id) throw new ApiError(Codes.BAD_REQUEST, "You cannot follow yourself");
            if (target.removed) throw new ApiError(Codes.FAIL, "This account has been removed");
            if (me.blocking.contains(target.id) || target.blocking.contains(me.id)) {
                throw new ApiError(Codes.FAIL, "You cannot follow this user");
            }
            me.following.add(target.id);
        }
    }

    /** Ids of the users who follow `userId`, newest accounts first. */
    private static List<Long> fans(State state, long userId) {
        List<Long> ids = new ArrayList<>();
        for (User u : state.users.values()) if (u.following.contains(userId)) ids.add(u.id);
        Collections.reverse(ids);
        return ids;
    }

    /** One page (offset = page number) of SimpleUsers with the viewer's follow/block flags. */
    private static List<Map<String, Object>> page(State state, Views views, User viewer, List<Long> ids, Request r) {
        int limit = Math.max(1, r.intParam("limit", PAGE));
        int from = Math.max(0, r.intParam("offset", 0)) * limit;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = from; i < Math.min(ids.size(), from + limit); i++) {
            User u = state.user(ids.get(i));
            if (u == null) continue;
            Map<String, Object> m = views.simpleUser(u);
            m.put("followed", viewer.following.contains(u.id));
            m.put("block", viewer.blocking.contains(u.id));
            m.put("blocked", u.blocking.contains(viewer.id));
            Family f = state.familyOf(u.id);
            if (f != null) m.put("family", views.familyInfo(f, viewer.id));
            rows.add(m);
        }
        return rows;
    }

    private static Map<String, Object> visitorCount(User u) {
        int unread = 0;
        for (User.Visit v : u.visitors.values()) if (!v.seen) unread++;
        return Json.obj("recordCount", u.visitors.size(), "unreadCount", unread);
    }

    // ---------- skill catalogue ----------

    private static JsonObject catalogueSkill(State state, long skillId) {
        JsonArray skills = state.config.has("skills") ? state.config.getAsJsonArray("skills") : new JsonArray();
        for (JsonElement e : skills) {
            if (e.getAsJsonObject().get("skillId").getAsLong() == skillId) return e.getAsJsonObject();
        }
        throw new ApiError(Codes.BAD_REQUEST, "skill not found: " + skillId);
    }

    private static JsonObject skillView(JsonObject skill) {
        JsonObject o = new JsonObject();
        o.add("skillId", skill.get("skillId"));
        o.add("skillName", skill.get("skillName"));
        for (String k : new String[]{"icon", "bgIcon", "femaleBgIcon", "maleBgIcon"}) if (skill.has(k)) o.add(k, skill.get(k));
        return o;
    }

    /** SkillLevels of a catalogue skill: its own "levels", else the game room levels. */
    private static List<JsonObject> levels(State state, JsonObject skill) {
        JsonArray src = skill.has("levels") ? skill.getAsJsonArray("levels")
                : state.config.getAsJsonObject("roomTemplates").getAsJsonObject("game").getAsJsonArray("levels");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : src) {
            JsonObject l = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("levelId", l.get("levelId"));
            o.add("levelName", l.get("levelName"));
            o.addProperty("color", l.has("color") ? l.get("color").getAsString() : "#FFFFFF");
            o.addProperty("icon", l.has("icon") ? l.get("icon").getAsString() : "");
            o.add("skillId", skill.get("skillId"));
            out.add(o);
        }
        return out;
    }

    /**
     * A user's SkillInfo {id, skillId, levelId, skill, level, positions} from the catalogue; an
     * unknown level or position answers 400. Public so the user's first skill can be made the same way.
     */
    public static JsonObject skillInfo(State state, long userSkillId, long skillId, int levelId, List<Integer> positionIds) {
        synchronized (state) {
            JsonObject skill = catalogueSkill(state, skillId);
            JsonObject level = null;
            for (JsonObject l : levels(state, skill)) if (l.get("levelId").getAsInt() == levelId) level = l;
            if (level == null) throw new ApiError(Codes.BAD_REQUEST, "level not found: " + levelId);
            JsonArray positions = new JsonArray();
            for (int id : positionIds) {
                JsonObject found = null;
                for (JsonElement p : skill.getAsJsonArray("positions")) {
                    if (p.getAsJsonObject().get("positionId").getAsInt() == id) found = p.getAsJsonObject().deepCopy();
                }
                if (found == null) throw new ApiError(Codes.BAD_REQUEST, "position not found: " + id);
                positions.add(found);
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", userSkillId);
            o.addProperty("skillId", skillId);
            o.addProperty("levelId", levelId);
            o.add("skill", skillView(skill));
            o.add("level", level);
            o.add("positions", positions);
            return o;
        }
    }
}
