// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), talking to the stub server's IM hub: group profile.
package com.tencent.imsdk.v2;

import com.google.gson.JsonObject;

/** A group (a family's IM group) as the IM hub describes it (see stubserver.ImHub "groupInfo"). */
public class V2TIMGroupInfo {
    public static final int V2TIM_GROUP_MEMBER_UNDEFINED = 0;
    public static final int V2TIM_GROUP_MEMBER_ROLE_MEMBER = 200;
    public static final int V2TIM_GROUP_MEMBER_ROLE_ADMIN = 300;
    public static final int V2TIM_GROUP_MEMBER_ROLE_OWNER = 400;

    private String groupID;
    private String groupType;
    private String groupName;
    private String faceUrl;
    private String introduction;
    private String owner;
    private int memberCount;
    private long createTime;
    private int recvOpt;
    private int role;

    public V2TIMGroupInfo() {
    }

    static V2TIMGroupInfo fromJson(JsonObject o) {
        if (o == null) return null;
        V2TIMGroupInfo g = new V2TIMGroupInfo();
        g.groupID = ImClient.str(o, "groupID");
        g.groupType = ImClient.str(o, "groupType");
        g.groupName = ImClient.str(o, "groupName");
        g.faceUrl = ImClient.str(o, "faceUrl");
        g.introduction = ImClient.str(o, "introduction");
        g.owner = ImClient.str(o, "owner");
        g.memberCount = (int) ImClient.lng(o, "memberCount", 0);
        g.createTime = ImClient.lng(o, "createTime", 0);
        g.recvOpt = (int) ImClient.lng(o, "recvOpt", 0);
        g.role = (int) ImClient.lng(o, "role", 0);
        return g;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    /** The owner's user id. */
    public String getOwner() {
        return owner;
    }

    public int getMemberCount() {
        return memberCount;
    }

    /** Seconds since the epoch. */
    public long getCreateTime() {
        return createTime;
    }

    /** The logged-in user's receive option for this group (see V2TIMMessage.V2TIM_RECEIVE_MESSAGE). */
    public int getRecvOpt() {
        return recvOpt;
    }

    /** The logged-in user's role: 0 not a member, 200 member, 300 admin, 400 owner. */
    public int getRole() {
        return role;
    }

    @Override
    public String toString() {
        return "V2TIMGroupInfo{" + groupID + ", name=" + groupName + ", owner=" + owner + ", members=" + memberCount + "}";
    }
}
