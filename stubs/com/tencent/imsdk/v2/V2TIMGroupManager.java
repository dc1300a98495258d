// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), talking to the stub server's IM hub: the group manager.
package com.tencent.imsdk.v2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Group profiles, from GET im/groups. */
public class V2TIMGroupManager {
    private final ImClient client = ImClient.get();

    V2TIMGroupManager() {
    }

    /** One result per id, in order; an unknown group has resultCode 10010 and an info holding only its id. */
    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        client.call("GET", "im/groups", ImClient.query("groupIDList", String.join(",", nonNull(groupIDList))), null, data -> {
            List<V2TIMGroupInfoResult> out = new ArrayList<>();
            for (JsonElement e : ImClient.arr(data, "list")) {
                JsonObject o = e.getAsJsonObject();
                out.add(new V2TIMGroupInfoResult((int) ImClient.lng(o, "resultCode", 0), ImClient.str(o, "resultMessage"),
                        V2TIMGroupInfo.fromJson(ImClient.obj(o, "groupInfo"))));
            }
            return out;
        }, callback);
    }

    static List<String> nonNull(List<String> l) {
        List<String> out = new ArrayList<>();
        if (l != null) for (String s : l) if (s != null && !s.isEmpty()) out.add(s);
        return out;
    }
}
