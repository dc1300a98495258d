package stubserver;

import java.util.Map;

/**
 * One family notification for one user (FamilyNotification in the app). `type`: apply, agree,
 * refused, agree_create, refused_create, admin_agree, admin_refused, admin_kick, kick, out,
 * transfer_owner, dissolve. `state`: "apply" while a join application waits, then haveAgree /
 * haveRefused; "notice" for the others.
 */
public final class FamilyNotice {
    public final long id;
    public final long recvUserId;
    public final String type;
    public String state;
    public final String familyId;
    /** The user the notice is about (the applicant, the one who left or was removed, ...). */
    public final long userId;
    public final String content;
    public final long createTime;
    public boolean read;
    /** FamilyInfo at the time of the notice, shown when the family is gone. */
    public final Map<String, Object> familySnapshot;

    public FamilyNotice(long id, long recvUserId, String type, String state, String familyId, long userId,
                        String content, Map<String, Object> familySnapshot) {
        this.id = id;
        this.recvUserId = recvUserId;
        this.type = type;
        this.state = state;
        this.familyId = familyId;
        this.userId = userId;
        this.content = content;
        this.familySnapshot = familySnapshot;
        this.createTime = System.currentTimeMillis();
    }
}
