package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A user account. Fields are plain; change them while holding the State lock. */
public final class User {
    public final long id;
    /** The public display number (UserProfile.no / UserInfo.no). */
    public long no;
    /** Null until the profile is created (the app then shows its add-info flow). */
    public String nick;
    public String avatar;
    /** 0 unknown, 1 male, 2 female. */
    public int gender;
    /** "yyyy-MM-dd". */
    public String birthday;
    public String intro;
    public String country;
    /** Digits of mobilePrefix + mobile, for phone accounts. */
    public String phone;
    public long createTime;
    public long updateTime;
    /** Shown in GlobalConfigs.officialIds / customerInfos. */
    public boolean official;
    public boolean customer;
    /** Seed users never log in themselves. */
    public boolean seed;

    public boolean frozen;
    public String freezeCause;
    public String freezeReason;
    public long freezeTime;
    public String reactivateToken;
    public boolean removed;

    /** Current IM UserSig; every sig issued stays valid (validTis). */
    public String tis;
    public final Set<String> validTis = new LinkedHashSet<>();

    /** UserInfo.userSkillInfos as the app reads them (SkillInfo JSON); filled by the skills area. */
    public final List<JsonObject> skills = new ArrayList<>();
    /** UserInfo.userAlbums / backgrounds (UserAlbum JSON {id,url,sort,placeholderId}). */
    public final List<JsonObject> albums = new ArrayList<>();
    public final List<JsonObject> backgrounds = new ArrayList<>();

    // ---- profiles and social (ProfileEndpoints) ----
    /** Users this user follows / has blocked, oldest first. */
    public final Set<Long> following = new LinkedHashSet<>();
    public final Set<Long> blocking = new LinkedHashSet<>();
    /** Who visited this user's profile: visitor id → visit, latest visit last. */
    public final Map<Long, Visit> visitors = new LinkedHashMap<>();

    public static final class Visit {
        public long time;
        public int count;
        /** False until the owner's visitor list has shown it. */
        public boolean seen;
    }

    public User(long id) {
        this.id = id;
    }

    public boolean hasProfile() {
        return nick != null && !nick.isEmpty();
    }

    /** "1" complete, "2" profile missing, "3" skill missing (what the login screens branch on). */
    public String dataIntegrity() {
        if (!hasProfile()) return "2";
        if (skills.isEmpty()) return "3";
        return "1";
    }
}
