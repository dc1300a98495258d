package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

/**
 * Loads seed.json into State: config, users, families, rooms, third-party test identities and the
 * GIF catalogue. Entries with a "color" and no "avatar" get a generated picture served by the
 * server. Looked up as: system property `timo.seed` (a file), classpath `stubserver/seed.json`,
 * then `stubs/stubserver/seed.json` in the working directory or any parent.
 */
final class Seed {
    private Seed() {}

    static void load(State state, FileStore files) {
        JsonObject seed = Json.parse(read()).getAsJsonObject();
        synchronized (state) {
            if (seed.has("config")) {
                for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("config").entrySet()) {
                    state.config.add(e.getKey(), e.getValue());
                }
            }
            for (JsonElement e : arr(seed, "users")) loadUser(state, files, e.getAsJsonObject());
            for (JsonElement e : arr(seed, "families")) loadFamily(state, files, e.getAsJsonObject());
            for (JsonElement e : arr(seed, "rooms")) loadRoom(state, files, e.getAsJsonObject());
            for (JsonElement e : arr(seed, "thirdIdentities")) {
                JsonObject o = e.getAsJsonObject();
                ThirdIdentity t = state.addThirdIdentity(Json.str(o, "provider"), Json.str(o, "thirdId"), Json.str(o, "thirdToken"));
                if (o.has("userId")) t.userId = o.get("userId").getAsLong();
            }
            for (JsonElement e : arr(seed, "gifs")) loadGif(state, files, e.getAsJsonObject());
        }
    }

    private static void loadUser(State state, FileStore files, JsonObject o) {
        User u = new User(o.get("id").getAsLong());
        state.reserveId("user", Math.max(u.id, 200000));
        u.no = o.has("no") ? o.get("no").getAsLong() : 10_000_000L + u.id;
        u.nick = Json.str(o, "nick");
        u.gender = o.has("gender") ? o.get("gender").getAsInt() : 0;
        u.birthday = Json.str(o, "birthday");
        u.intro = Json.str(o, "intro");
        u.country = Json.str(o, "country");
        u.phone = State.digits(Json.str(o, "phone"));
        if (u.phone.isEmpty()) u.phone = null;
        u.official = o.has("official") && o.get("official").getAsBoolean();
        u.customer = o.has("customer") && o.get("customer").getAsBoolean();
        u.frozen = o.has("frozen") && o.get("frozen").getAsBoolean();
        u.removed = o.has("removed") && o.get("removed").getAsBoolean();
        if (u.frozen) {
            u.freezeCause = Json.str(o, "freezeCause");
            u.freezeReason = Json.str(o, "freezeReason");
            u.freezeTime = System.currentTimeMillis() - 24L * 3600_000L;
            u.reactivateToken = State.randomHex(12);
        }
        u.seed = true;
        u.createTime = u.updateTime = System.currentTimeMillis() - daysMs(o, "ageDays", 100);
        u.avatar = picture(files, o, "avatar/" + u.id + ".png");
        state.newTis(u);
        state.users.put(u.id, u);
    }

    private static void loadFamily(State state, FileStore files, JsonObject o) {
        Family f = new Family(Json.str(o, "id"));
        f.name = Json.str(o, "name");
        f.intro = Json.str(o, "intro");
        f.badge = Json.str(o, "badge");
        f.bgId = Json.str(o, "bgId");
        f.ownerId = o.get("ownerId").getAsLong();
        if (o.has("maxNum")) f.maxNum = o.get("maxNum").getAsInt();
        if (o.has("imGroupId")) f.imGroupId = Json.str(o, "imGroupId");
        f.createTime = f.updateTime = System.currentTimeMillis() - daysMs(o, "ageDays", 30);
        f.avatar = picture(files, o, "family/" + f.id + ".png");
        if (f.bgId != null && o.has("color")) {
            // the badge background GlobalConfigs.familyBgConfig names: <base>s3/seed/badge/{id}.png
            files.put("seed", "badge/" + f.bgId + ".png", "image/png", Images.avatarPng(48, Json.str(o, "color")));
        }
        for (Map.Entry<String, JsonElement> m : o.getAsJsonObject("members").entrySet()) {
            f.members.put(Long.parseLong(m.getKey()), m.getValue().getAsInt());
        }
        f.members.put(f.ownerId, Family.ROLE_OWNER);
        state.reserveId("family", Long.parseLong(f.id));
        state.families.put(f.id, f);
    }

    private static void loadRoom(State state, FileStore files, JsonObject o) {
        Room r = new Room(o.get("id").getAsLong());
        r.name = Json.str(o, "name");
        r.ownerId = o.get("ownerId").getAsLong();
        if (o.has("roomType")) r.roomType = Json.str(o, "roomType");
        if (o.has("roomMode")) r.roomMode = Json.str(o, "roomMode");
        r.familyId = Json.str(o, "familyId");
        r.notice = Json.str(o, "notice");
        r.createTime = System.currentTimeMillis() - daysMs(o, "ageDays", 1);
        User owner = state.user(r.ownerId);
        r.avatar = o.has("color") || o.has("avatar") ? picture(files, o, "room/" + r.id + ".png")
                : owner == null ? null : owner.avatar;
        for (JsonElement m : arr(o, "members")) r.members.add(m.getAsLong());
        state.reserveId("room", r.id);
        state.rooms.put(r.id, r);
    }

    private static void loadGif(State state, FileStore files, JsonObject o) {
        Gif g = new Gif(Json.str(o, "id"));
        g.title = Json.str(o, "title");
        for (JsonElement t : arr(o, "tags")) g.tags.add(t.getAsString());
        g.width = o.has("width") ? o.get("width").getAsInt() : 200;
        g.height = o.has("height") ? o.get("height").getAsInt() : 200;
        byte[] data = Images.gif(g.width, g.height, Json.str(o, "color"));
        g.size = data.length;
        g.url = files.put("giphy", g.id + ".gif", "image/gif", data);
        state.gifs.add(g);
    }

    /** The entry's "avatar" URL, or a generated picture of its "color", or null. */
    private static String picture(FileStore files, JsonObject o, String key) {
        if (o.has("avatar")) return Json.str(o, "avatar");
        if (!o.has("color")) return null;
        return files.put("seed", key, "image/png", Images.avatarPng(160, Json.str(o, "color")));
    }

    private static long daysMs(JsonObject o, String key, int dflt) {
        return (o.has(key) ? o.get(key).getAsLong() : dflt) * 24L * 3600_000L;
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String read() {
        try {
            String prop = System.getProperty("timo.seed");
            if (prop != null) return Files.readString(Paths.get(prop));
            try (InputStream in = Seed.class.getClassLoader().getResourceAsStream("stubserver/seed.json")) {
                if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
                Path p = dir.resolve("stubs/stubserver/seed.json");
                if (Files.isRegularFile(p)) return Files.readString(p);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
        throw new IllegalStateException("seed.json not found (classpath stubserver/seed.json, stubs/stubserver/seed.json or -Dtimo.seed)");
    }
}
