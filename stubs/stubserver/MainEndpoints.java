package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The main screen's content: banners (home and chat list: banner/list?showAt=), the room screen's
 * activity banners (banner/roomActiveBanner) and the first-screen activity popup
 * (banner/activeAdvSingle, each activity shown to a user once).
 *
 * The banners are config "banners": [{id, name, color, showAt: ["home", "chat", "room",
 * "firstScreen"], action, title?, login?}]; a banner's picture is generated from its colour and
 * served by the server. `action` is an action JSON (see the app's ActionUtils).
 */
final class MainEndpoints implements Endpoints {
    private StubServer s;
    private State state;
    /** Banner id → picture URL. */
    private final Map<String, String> pictures = new HashMap<>();
    /** userId → first-screen activities already shown. */
    private final Map<Long, Set<String>> shown = new HashMap<>();

    @Override
    public void register(StubServer server) {
        s = server;
        state = server.state();

        s.route("GET", "timo/basic/banner/list", r -> {
            r.requireUser();
            String at = r.need("showAt");
            List<Object> rows = new ArrayList<>();
            for (JsonObject b : banners(at)) {
                rows.add(Json.obj("id", Json.str(b, "id"), "name", Json.str(b, "name"), "imageUrl", picture(b),
                        "action", action(b)));
            }
            return Json.obj("rows", rows);
        });
        s.route("GET", "timo/basic/banner/roomActiveBanner", r -> {
            r.requireUser();
            List<Object> datas = new ArrayList<>();
            for (JsonObject b : banners("room")) {
                datas.add(Json.obj("key", Json.str(b, "id"), "name", Json.str(b, "name"), "title", Json.str(b, "title"),
                        "bgurl", picture(b), "action", action(b)));
            }
            return Json.obj("datas", datas, "currentTime", System.currentTimeMillis());
        });
        s.route("GET", "timo/basic/banner/activeAdvSingle", r -> {
            long me = r.requireUser();
            List<Object> list = new ArrayList<>();
            synchronized (shown) {
                Set<String> seen = shown.computeIfAbsent(me, k -> new HashSet<>());
                for (JsonObject b : banners("firstScreen")) {
                    String id = Json.str(b, "id");
                    if (!seen.add(id)) continue;
                    list.add(Json.obj("id", id, "no", id, "login", !b.has("login") || b.get("login").getAsBoolean(),
                            "title", Json.str(b, "title"), "bgurl", picture(b), "action", action(b)));
                }
            }
            return Json.obj("activeAdvList", list);
        });
    }

    /** The configured banners shown at `at`, in config order. */
    private List<JsonObject> banners(String at) {
        List<JsonObject> l = new ArrayList<>();
        synchronized (state) {
            JsonElement all = state.config.get("banners");
            if (all == null || !all.isJsonArray()) return l;
            for (JsonElement e : all.getAsJsonArray()) {
                JsonObject b = e.getAsJsonObject();
                JsonElement where = b.get("showAt");
                if (where != null && where.isJsonArray()) {
                    for (JsonElement w : where.getAsJsonArray()) if (at.equals(w.getAsString())) l.add(b);
                }
            }
        }
        return l;
    }

    /** The banner's action JSON; "{base}" stands for the server's base URL. */
    private String action(JsonObject b) {
        String a = Json.str(b, "action");
        return a == null ? null : a.replace("{base}", s.baseUrl());
    }

    private String picture(JsonObject b) {
        if (b.has("imageUrl")) return Json.str(b, "imageUrl");
        String id = Json.str(b, "id");
        synchronized (pictures) {
            return pictures.computeIfAbsent(id, k -> s.files().put("seed", "banner/" + k + ".png", "image/png",
                    Images.avatarPng(240, Json.str(b, "color"))));
        }
    }
}
