package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * After sign-in: the profile and required skill of a new account, account reactivation, the push
 * token, and the login ban.
 *
 * <pre>
 * GET  timo/basic/user/getUserDataIntegrity → UserDataIntegrity {dataIntegrity 1|2|3, skillInfo ChooseSkillInfo}
 * POST timo/basic/userProfile/create {nick, avatar, gender, birthday, intro} → {}
 *        nick blank or too long → -1 (the add-info screen goes back to the nickname step); gender not 1/2,
 *        birthday not yyyy-MM-dd or under 13 → 1. An avatar that is not one of the server's files
 *        becomes the server's default picture.
 * POST timo/basic/userSkill/createRequiredSkill {skillId, levelId, positionIds} → {}   (profile first)
 * POST timo/basic/userRemove/reactivate {reactivateToken} → ThirdLoginData   (public; unknown token → 1)
 * POST timo/basic/user/firebaseToken {firebaseToken} → {}
 * </pre>
 * ChooseSkillInfo = {skill Skill, levels [SkillLevel], positions [SkillPosition]} from the seed's
 * config.requiredSkill; a user's skill is kept as SkillInfo {id, skillId, levelId, skill, level, positions}.
 * {@link #ban} bans a user from logging in: sessions end, the IM command LOGOUT/USER carries the
 * ForbidData, and login answers 500001 until the ban ends.
 */
public final class OnboardingEndpoints implements Endpoints {
    private StubServer server;
    private State state;

    @Override
    public void register(StubServer server) {
        this.server = server;
        this.state = server.state();
        JsonObject skill = state.config.getAsJsonObject("requiredSkill");
        if (skill != null) {
            String base = "skill/" + Json.str(skill, "skillId");
            server.files().put("seed", base + ".png", "image/png", Images.avatarPng(64, Json.str(skill, "color")));
            for (JsonElement e : skill.getAsJsonArray("levels")) {
                JsonObject l = e.getAsJsonObject();
                server.files().put("seed", base + "/level-" + Json.str(l, "levelId") + ".png", "image/png",
                        Images.avatarPng(48, Json.str(l, "color")));
            }
        }
        server.route("GET", "timo/basic/user/getUserDataIntegrity", this::dataIntegrity);
        server.route("POST", "timo/basic/userProfile/create", this::createProfile);
        server.route("POST", "timo/basic/userSkill/createRequiredSkill", this::createRequiredSkill);
        server.publicRoute("POST", "timo/basic/userRemove/reactivate", this::reactivate);
        server.route("POST", "timo/basic/user/firebaseToken", this::firebaseToken);
    }

    private Object dataIntegrity(Request r) {
        User u = state.needUser(r.requireUser());
        synchronized (state) {
            return Json.obj("dataIntegrity", Integer.parseInt(u.dataIntegrity()), "skillInfo", chooseSkillInfo());
        }
    }

    private Object createProfile(Request r) {
        User u = state.needUser(r.requireUser());
        String nick = r.param("nick") == null ? "" : r.param("nick").trim();
        if (nick.isEmpty() || nick.length() > state.configInt("nickMaxLength", 15)) {
            throw new ApiError(-1, "please enter a nickname of 1 to " + state.configInt("nickMaxLength", 15) + " characters");
        }
        int gender = r.intParam("gender", 0);
        if (gender != 1 && gender != 2) throw new ApiError(Codes.FAIL, "please choose your gender");
        String birthday = r.param("birthday");
        if (birthday != null) {
            try {
                if (LocalDate.parse(birthday).plusYears(13).isAfter(LocalDate.now())) {
                    throw new ApiError(Codes.FAIL, "you must be at least 13 years old");
                }
            } catch (DateTimeParseException e) {
                throw new ApiError(Codes.FAIL, "bad birthday: " + birthday);
            }
        }
        String avatar = r.param("avatar");
        if (avatar == null || !avatar.startsWith(server.baseUrl())) avatar = defaultAvatar(gender);
        synchronized (state) {
            u.nick = nick;
            u.gender = gender;
            u.birthday = birthday;
            u.avatar = avatar;
            if (r.param("intro") != null) u.intro = r.param("intro");
            u.updateTime = System.currentTimeMillis();
        }
        return null;
    }

    private Object createRequiredSkill(Request r) {
        User u = state.needUser(r.requireUser());
        JsonObject catalogue = state.config.getAsJsonObject("requiredSkill");
        long skillId = catalogue.get("skillId").getAsLong();
        if (!String.valueOf(skillId).equals(r.param("skillId"))) throw new ApiError(Codes.FAIL, "unknown skill " + r.param("skillId"));
        JsonObject level = null;
        for (JsonElement e : catalogue.getAsJsonArray("levels")) {
            if (Json.str(e.getAsJsonObject(), "levelId").equals(r.param("levelId"))) level = e.getAsJsonObject();
        }
        if (level == null) throw new ApiError(Codes.FAIL, "please choose your level");
        Set<String> chosen = new LinkedHashSet<>();
        JsonElement ids = r.jsonObject().get("positionIds");
        if (ids != null && ids.isJsonArray()) for (JsonElement e : ids.getAsJsonArray()) chosen.add(String.valueOf(e.getAsLong()));
        List<Map<String, Object>> positions = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("positions")) {
            JsonObject p = e.getAsJsonObject();
            if (chosen.remove(Json.str(p, "positionId"))) positions.add(position(p));
        }
        if (positions.isEmpty() || !chosen.isEmpty()) throw new ApiError(Codes.FAIL, "please choose your positions");
        synchronized (state) {
            if (!u.hasProfile()) throw new ApiError(Codes.FAIL, "please create your profile first");
            u.skills.removeIf(s -> s.get("skillId").getAsLong() == skillId);
            u.skills.add(Json.tree(Json.obj(
                    "id", state.nextId("userSkill", 0),
                    "skillId", skillId,
                    "levelId", level.get("levelId").getAsInt(),
                    "skill", skill(catalogue),
                    "level", level(catalogue, level),
                    "positions", positions)).getAsJsonObject());
            u.updateTime = System.currentTimeMillis();
        }
        return null;
    }

    private Object reactivate(Request r) {
        String token = r.param("reactivateToken");
        synchronized (state) {
            User found = null;
            for (User u : state.users.values()) {
                if (u.frozen && token != null && token.equals(u.reactivateToken)) found = u;
            }
            if (found == null) throw new ApiError(Codes.FAIL, "this account cannot be reactivated, please log in again");
            found.frozen = false;
            found.reactivateToken = null;
            found.freezeCause = null;
            found.freezeReason = null;
            found.freezeTime = 0;
            LoginEndpoints.checkCanLogin(found);
            return LoginEndpoints.loginData(state, found, false);
        }
    }

    private Object firebaseToken(Request r) {
        User u = state.needUser(r.requireUser());
        String token = r.need("firebaseToken");
        synchronized (state) {
            u.pushToken = token;
        }
        return null;
    }

    /**
     * Bans the user from logging in until `untilMs`: tells the app over IM, then ends the sessions
     * once a signed-in app has taken the command (a request that met the ended session first would
     * sign it out without the ban).
     */
    public static void ban(StubServer server, long userId, String auditMsg, long untilMs) {
        State state = server.state();
        Map<String, Object> forbid;
        synchronized (state) {
            User u = state.needUser(userId);
            u.forbidAuditMsg = auditMsg;
            u.forbidUntil = untilMs;
            forbid = forbidData(u);
        }
        server.im().sendCommand(userId, "LOGOUT", "USER", forbid);
        server.im().awaitTaken(userId, 5_000);
        synchronized (state) {
            state.revokeAllTokens(userId);
        }
    }

    /** ForbidData {auditMsg, forbidEndTime, type} of a login ban. */
    static Map<String, Object> forbidData(User u) {
        return Json.obj("auditMsg", u.forbidAuditMsg,
                "forbidEndTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(u.forbidUntil)),
                "type", "login");
    }

    private Map<String, Object> chooseSkillInfo() {
        JsonObject c = state.config.getAsJsonObject("requiredSkill");
        List<Map<String, Object>> levels = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("levels")) levels.add(level(c, e.getAsJsonObject()));
        List<Map<String, Object>> positions = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("positions")) positions.add(position(e.getAsJsonObject()));
        return Json.obj("skill", skill(c), "levels", levels, "positions", positions);
    }

    private Map<String, Object> skill(JsonObject c) {
        String icon = server.baseUrl() + "s3/seed/skill/" + Json.str(c, "skillId") + ".png";
        return Json.obj("skillId", c.get("skillId").getAsLong(), "skillName", Json.str(c, "skillName"),
                "icon", icon, "bgIcon", icon, "femaleBgIcon", icon, "maleBgIcon", icon);
    }

    private Map<String, Object> level(JsonObject c, JsonObject l) {
        String icon = server.baseUrl() + "s3/seed/skill/" + Json.str(c, "skillId") + "/level-" + Json.str(l, "levelId") + ".png";
        return Json.obj("levelId", l.get("levelId").getAsInt(), "levelName", Json.str(l, "levelName"),
                "color", Json.str(l, "color"), "icon", icon, "bgIcon", icon, "skillId", c.get("skillId").getAsLong());
    }

    private static Map<String, Object> position(JsonObject p) {
        return Json.obj("positionId", p.get("positionId").getAsInt(), "positionName", Json.str(p, "positionName"));
    }

    /** The server's own default picture for the gender (kept once in the file store). */
    private String defaultAvatar(int gender) {
        String key = "avatar/default/" + (gender == 2 ? "female" : "male") + ".png";
        FileStore files = server.files();
        if (files.get("seed", key) == null) {
            return files.put("seed", key, "image/png", Images.avatarPng(160, gender == 2 ? "#F06292" : "#4FC3F7"));
        }
        return server.baseUrl() + "s3/seed/" + key;
    }
}
