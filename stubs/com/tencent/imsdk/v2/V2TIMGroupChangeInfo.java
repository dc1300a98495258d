// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), talking to the stub server's IM hub: a group profile change.
package com.tencent.imsdk.v2;

/** One changed group field in onGroupInfoChanged; the hub does not say which, so the stand-in passes an empty list. */
public class V2TIMGroupChangeInfo {
    public static final int V2TIM_GROUP_INFO_CHANGE_TYPE_NAME = 1;
    public static final int V2TIM_GROUP_INFO_CHANGE_TYPE_INTRODUCTION = 2;
    public static final int V2TIM_GROUP_INFO_CHANGE_TYPE_NOTIFICATION = 3;
    public static final int V2TIM_GROUP_INFO_CHANGE_TYPE_FACE_URL = 4;
    public static final int V2TIM_GROUP_INFO_CHANGE_TYPE_OWNER = 5;

    private int type;
    private String value;

    public V2TIMGroupChangeInfo() {
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
