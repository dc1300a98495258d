package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A family (guild). It is also an IM group whose id is imGroupId. */
public final class Family {
    public static final int ROLE_OWNER = 1;
    public static final int ROLE_ADMIN = 2;
    public static final int ROLE_MEMBER = 5;

    public final String id;
    public String name;
    public String avatar;
    public String intro;
    public String badge;
    public String badgeBackground;
    public String bgId;
    public long ownerId;
    public int maxNum = 100;
    public long createTime;
    public long updateTime;
    public String imGroupId;
    /** userId → role (ROLE_OWNER / ROLE_ADMIN / ROLE_MEMBER), in joining order. */
    public final Map<Long, Integer> members = new LinkedHashMap<>();

    // ---- families area (FamilyEndpoints) ----
    /** userId → when they joined (ms). */
    public final Map<Long, Long> joinedAt = new HashMap<>();
    /** Pending join applications: userId → the reason given, in order of applying. */
    public final Map<Long, String> applications = new LinkedHashMap<>();
    /** Last change of the name / the badge (ms; 0 = never), for the once-a-week rule. */
    public long nameChangedAt;
    public long badgeChangedAt;
    /** Reports of the family: {reporterId, reportId, description}. */
    public final List<Object[]> reports = new ArrayList<>();

    public Family(String id) {
        this.id = id;
        this.imGroupId = id;
    }

    public Integer roleOf(long userId) {
        return members.get(userId);
    }
}
