package stubserver;

import java.util.LinkedHashMap;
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

    public Family(String id) {
        this.id = id;
        this.imGroupId = id;
    }

    public Integer roleOf(long userId) {
        return members.get(userId);
    }
}
