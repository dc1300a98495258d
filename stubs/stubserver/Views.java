package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The JSON shapes of the app's shared models, built from State (field names as in the app's
 * Kotlin models): UserInfo, UserProfile, SimpleUser, FamilyInfo.
 */
public final class Views {
    private final State state;
    private final List<UserInfoPart> parts = new CopyOnWriteArrayList<>();

    Views(State state) {
        this.state = state;
    }

    public void addUserInfoPart(UserInfoPart p) {
        parts.add(p);
    }

    /**
     * UserInfo {userId, no, tis (own only), userProfile, userAlbums, backgrounds, userSkillInfos,
     * followerNum, fansNum, remove, family, ...}; areas add more through UserInfoParts.
     */
    public Map<String, Object> userInfo(User u, Long viewerId) {
        synchronized (state) {
            boolean self = viewerId != null && viewerId == u.id;
            Map<String, Object> m = Json.obj(
                    "userId", u.id,
                    "no", u.no,
                    "tis", self ? u.tis : null,
                    "userProfile", userProfile(u),
                    "userAlbums", new ArrayList<>(u.albums),
                    "backgrounds", new ArrayList<>(u.backgrounds),
                    "userSkillInfos", new ArrayList<>(u.skills),
                    "followerNum", 0,
                    "fansNum", 0,
                    "remove", u.removed);
            Family f = state.familyOf(u.id);
            if (f != null) m.put("family", familyInfo(f, u.id));
            for (UserInfoPart p : parts) p.fill(u, viewerId, m);
            return m;
        }
    }

    /** UserProfile, or null while the user has not created a profile (nick and avatar are non-null in the app). */
    public Map<String, Object> userProfile(User u) {
        if (!u.hasProfile()) return null;
        return Json.obj(
                "userId", u.id,
                "no", String.valueOf(u.no),
                "nick", u.nick,
                "gender", u.gender,
                "avatar", u.avatar == null ? "" : u.avatar,
                "birthday", u.birthday,
                "intro", u.intro,
                "updateTime", u.updateTime,
                "createTime", u.createTime);
    }

    /** SimpleUser (the app's class is missing; these are the fields its users read). */
    public Map<String, Object> simpleUser(User u) {
        return Json.obj(
                "userId", u.id,
                "no", u.no,
                "nick", u.nick,
                "avatar", u.avatar,
                "gender", u.gender,
                "birthday", u.birthday,
                "intro", u.intro);
    }

    /** FamilyInfo as seen by `viewerId`: state "in" and role when a member, else "noApply". */
    public Map<String, Object> familyInfo(Family f, Long viewerId) {
        synchronized (state) {
            Integer role = viewerId == null ? null : f.roleOf(viewerId);
            User owner = state.user(f.ownerId);
            return Json.obj(
                    "id", f.id,
                    "intro", f.intro,
                    "familyName", f.name,
                    "avatar", f.avatar,
                    "badge", f.badge,
                    "badgeBackground", f.badgeBackground,
                    "bgId", f.bgId,
                    "createTime", f.createTime,
                    "updateTime", f.updateTime,
                    "num", f.members.size(),
                    "maxNum", f.maxNum,
                    "state", role != null ? "in" : "noApply",
                    "userId", f.ownerId,
                    "userNo", owner == null ? null : owner.no,
                    "role", role);
        }
    }
}
