package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the server knows, in memory. All methods lock the State; code that reads or changes
 * several fields or collections together should do it inside `synchronized (state) { ... }`.
 */
public final class State {
    public static final SecureRandom RANDOM = new SecureRandom();

    /** Settings from the seed's "config" section (used by getConfig and others). */
    public final JsonObject config = new JsonObject();

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, Family> families = new LinkedHashMap<>();
    public final Map<Long, Room> rooms = new LinkedHashMap<>();
    public final List<ThirdIdentity> thirdIdentities = new ArrayList<>();
    public final List<Gif> gifs = new ArrayList<>();
    /** userId → last online heartbeat (ms), from timo/online/user/heart. */
    public final Map<Long, Long> onlineBeats = new HashMap<>();
    /** Moments (MomentEndpoints): by id; their interaction notifications and reports. */
    public final Map<Long, Moment> moments = new LinkedHashMap<>();
    public final List<Moment.Note> momentNotes = new ArrayList<>();
    public final List<Moment.Report> momentReports = new ArrayList<>();
    final List<Sms> outbox = new ArrayList<>();
    final List<JsonObject> warehouseEvents = new ArrayList<>();
    /** Each upload of the warehouse, as the events it carried. */
    final List<List<JsonObject>> warehouseBatches = new ArrayList<>();
    /** deviceId headers seen by timo/basic/userConfig/checkDevice. */
    public final java.util.Set<String> knownDevices = new java.util.HashSet<>();

    // ---- team cards (ExploreEndpoints) ----
    /** userId → that user's team card. */
    public final Map<Long, TeamCard> teamCards = new LinkedHashMap<>();
    /** inviter → (invited user → time), from card/invite. */
    public final Map<Long, Map<Long, Long>> cardInvites = new HashMap<>();
    /** card/report bodies with the reporter: {reporter, cardId, reportId, description, pics}. */
    public final List<Map<String, Object>> cardReports = new ArrayList<>();

    private final Map<String, Long> accessTokens = new HashMap<>();
    private final Map<String, Long> refreshTokens = new HashMap<>();
    private final Map<String, String> accessToRefresh = new HashMap<>();
    private final Map<String, Long> counters = new HashMap<>();

    // ---- ids ----

    /** Next id of a kind ("user", "room", "moment", ...): starts above `floor`, never repeats. */
    public synchronized long nextId(String kind, long floor) {
        long next = Math.max(counters.getOrDefault(kind, floor), floor) + 1;
        counters.put(kind, next);
        return next;
    }

    /** Makes later nextId(kind, ..) calls answer above `used` (the seed calls this for its ids). */
    public synchronized void reserveId(String kind, long used) {
        counters.merge(kind, used, Math::max);
    }

    public static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---- users ----

    public synchronized User user(long id) {
        return users.get(id);
    }

    /** The user, or status 400 "user not found". */
    public synchronized User needUser(long id) {
        User u = users.get(id);
        if (u == null) throw new ApiError(Codes.BAD_REQUEST, "user not found: " + id);
        return u;
    }

    public synchronized List<User> allUsers() {
        return new ArrayList<>(users.values());
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    /** A new account with no profile yet, a display number and an IM sig. */
    public synchronized User newUser() {
        User u = new User(nextId("user", 200000));
        u.no = 10_000_000L + u.id;
        u.createTime = u.updateTime = System.currentTimeMillis();
        newTis(u);
        users.put(u.id, u);
        return u;
    }

    public synchronized String newTis(User u) {
        u.tis = "tis-" + u.id + "-" + randomHex(16);
        u.validTis.add(u.tis);
        return u.tis;
    }

    public synchronized boolean tisValid(long userId, String sig) {
        User u = users.get(userId);
        return u != null && sig != null && u.validTis.contains(sig);
    }

    // ---- sessions ----

    /** New access + refresh token pair for the user: [accessToken, refreshToken]. */
    public synchronized String[] issueTokens(long userId) {
        String access = "at-" + randomHex(20);
        String refresh = "rt-" + randomHex(20);
        accessTokens.put(access, userId);
        refreshTokens.put(refresh, userId);
        accessToRefresh.put(access, refresh);
        return new String[]{access, refresh};
    }

    /** The user an access token names, or null (unknown token, or the account is frozen or removed). */
    public synchronized Long userIdForToken(String accessToken) {
        Long id = accessTokens.get(accessToken);
        if (id == null) return null;
        User u = users.get(id);
        return u == null || u.frozen || u.removed ? null : id;
    }

    public synchronized Long userIdForRefreshToken(String refreshToken) {
        return refreshTokens.get(refreshToken);
    }

    public synchronized void revokeAccessToken(String accessToken) {
        accessTokens.remove(accessToken);
        String refresh = accessToRefresh.remove(accessToken);
        if (refresh != null) refreshTokens.remove(refresh);
    }

    public synchronized void revokeRefreshToken(String refreshToken) {
        refreshTokens.remove(refreshToken);
        accessToRefresh.values().remove(refreshToken);
        accessTokens.keySet().removeIf(a -> !accessToRefresh.containsKey(a));
    }

    /** Ends every session of the user (e.g. when the account is frozen or removed). */
    public synchronized void revokeAllTokens(long userId) {
        accessTokens.values().removeIf(id -> id == userId);
        refreshTokens.values().removeIf(id -> id == userId);
        accessToRefresh.keySet().retainAll(accessTokens.keySet());
    }

    // ---- third-party identities ----

    public synchronized ThirdIdentity thirdIdentity(String provider, String thirdId) {
        for (ThirdIdentity t : thirdIdentities) {
            if (t.provider.equalsIgnoreCase(provider) && t.thirdId.equals(thirdId)) return t;
        }
        return null;
    }

    public synchronized ThirdIdentity addThirdIdentity(String provider, String thirdId, String thirdToken) {
        ThirdIdentity t = new ThirdIdentity(provider, thirdId, thirdToken);
        thirdIdentities.add(t);
        return t;
    }

    // ---- SMS ----

    public synchronized Sms addSms(String prefix, String mobile, String phone, String code, String smsType) {
        Sms s = new Sms(prefix, mobile, phone, code, smsType, System.currentTimeMillis());
        outbox.add(s);
        return s;
    }

    public synchronized List<Sms> outbox() {
        return Collections.unmodifiableList(new ArrayList<>(outbox));
    }

    /** Latest code sent to a phone, given as prefix+mobile or mobile only (non-digits ignored); null if none. */
    public synchronized String lastSmsCode(String phone) {
        String digits = digits(phone);
        for (int i = outbox.size() - 1; i >= 0; i--) {
            Sms s = outbox.get(i);
            if (s.phone.equals(digits) || digits(s.mobile).equals(digits)) return s.code;
        }
        return null;
    }

    public synchronized List<Sms> smsSince(String phone, long sinceMs) {
        List<Sms> l = new ArrayList<>();
        for (Sms s : outbox) if (s.phone.equals(phone) && s.time >= sinceMs) l.add(s);
        return l;
    }

    public static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    // ---- families and rooms ----

    public synchronized Family family(String id) {
        return id == null ? null : families.get(id);
    }

    public synchronized Family familyByGroup(String imGroupId) {
        for (Family f : families.values()) if (f.imGroupId.equals(imGroupId)) return f;
        return null;
    }

    /** The family the user belongs to, or null. */
    public synchronized Family familyOf(long userId) {
        for (Family f : families.values()) if (f.members.containsKey(userId)) return f;
        return null;
    }

    // ---- families area (FamilyEndpoints) ----
    /** Applications to create a family, under review: applicant → the family as applied for. */
    public final Map<Long, Family> familyDrafts = new LinkedHashMap<>();
    /** Family notifications, oldest first. */
    public final List<FamilyNotice> familyNotices = new ArrayList<>();
    /** userId → when the user last left a family (ms), for the joinFamilyTimeLimit rule. */
    public final Map<Long, Long> familyLeftAt = new HashMap<>();

    public synchronized Room room(long id) {
        return rooms.get(id);
    }

    // ---- warehouse ----

    public synchronized void addWarehouseEvent(JsonObject e) {
        warehouseEvents.add(e);
    }

    /** One upload of several events: kept event by event and as a batch. */
    public synchronized void addWarehouseBatch(List<JsonObject> events) {
        warehouseEvents.addAll(events);
        warehouseBatches.add(new ArrayList<>(events));
    }

    public synchronized List<List<JsonObject>> warehouseBatches() {
        return Collections.unmodifiableList(new ArrayList<>(warehouseBatches));
    }

    public synchronized List<JsonObject> warehouseEvents() {
        return Collections.unmodifiableList(new ArrayList<>(warehouseEvents));
    }

    // ---- config ----

    public synchronized String configString(String key, String dflt) {
        String v = Json.str(config, key);
        return v == null ? dflt : v;
    }

    public synchronized int configInt(String key, int dflt) {
        return config.has(key) ? config.get(key).getAsInt() : dflt;
    }
}
