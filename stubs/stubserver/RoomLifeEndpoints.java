package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The room's life around the room itself: the profiles of the people a room is shared with
 * (timo/basic/userInfo/getUserInfosForClient). Boost, share, close and sleep live in RoomEndpoints.
 */
final class RoomLifeEndpoints implements Endpoints {
    @Override
    public void register(StubServer s) {
        State state = s.state();
        // UserInfosForClientResponse {userInfos: [SimpleUser]} for comma-joined targetIds, in their order;
        // unknown, frozen or removed users are left out.
        s.route("GET", "timo/basic/userInfo/getUserInfosForClient", r -> {
            long me = r.requireUser();
            List<Object> infos = new ArrayList<>();
            synchronized (state) {
                for (String id : r.need("targetIds").split("[,;\\s]+")) {
                    if (!id.matches("\\d+")) continue;
                    User u = state.user(Long.parseLong(id));
                    if (u == null || u.frozen || u.removed) continue;
                    Map<String, Object> m = s.views().simpleUser(u);
                    if (m.get("avatar") == null) m.put("avatar", "");
                    Family f = state.familyOf(u.id);
                    if (f != null) m.put("family", s.views().familyInfo(f, me));
                    infos.add(m);
                }
            }
            return Json.obj("userInfos", infos);
        });
    }
}
