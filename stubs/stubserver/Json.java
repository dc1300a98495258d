package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/** The one Gson of the server, and a small map builder for answers. Nulls are left out. */
public final class Json {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {}

    public static String write(Object o) {
        return GSON.toJson(o);
    }

    public static JsonElement tree(Object o) {
        return GSON.toJsonTree(o);
    }

    public static JsonElement parse(String s) {
        return JsonParser.parseString(s);
    }

    public static <T> T read(JsonElement e, Class<T> type) {
        return GSON.fromJson(e, type);
    }

    /** obj("a", 1, "b", "x") → {"a":1,"b":"x"}; null values are dropped. */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    public static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
