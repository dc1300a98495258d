package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One HTTP request as a handler sees it. `param(name)` looks in the path, then the query, then the
 * form fields, then the top level of a JSON body, so a handler need not care how the app sent it.
 */
public final class Request {
    public final String method;
    /** Path without the leading slash, e.g. "timo/basic/login/mobileLogin". */
    public final String path;
    public final Map<String, String> pathParams;
    public final Map<String, String> query;
    public final Map<String, List<String>> headers;
    public final byte[] body;
    public final String contentType;
    /** The app user named by the Authorization token, or null (set by the router). */
    final Long userId;

    private Map<String, String> form;
    private JsonElement json;
    private boolean jsonParsed;
    private List<Multipart.Part> parts;

    Request(String method, String path, Map<String, String> pathParams, Map<String, String> query,
            Map<String, List<String>> headers, byte[] body, Long userId) {
        this.method = method;
        this.path = path;
        this.pathParams = pathParams;
        this.query = query;
        this.headers = headers;
        this.body = body;
        this.contentType = header("Content-Type") == null ? "" : header("Content-Type");
        this.userId = userId;
    }

    /** The authenticated user id, or null when the token is missing or unknown. */
    public Long userId() {
        return userId;
    }

    /** The authenticated user id; throws status 100002 when there is none. */
    public long requireUser() {
        if (userId == null) throw new ApiError(Codes.TOKEN_INVALID, "token invalid, please log in again");
        return userId;
    }

    public String header(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    public String pathParam(String name) {
        return pathParams.get(name);
    }

    public String query(String name) {
        return query.get(name);
    }

    /** application/x-www-form-urlencoded fields (empty for other bodies). */
    public synchronized Map<String, String> form() {
        if (form == null) {
            form = contentType.startsWith("application/x-www-form-urlencoded")
                    ? parseQuery(new String(body, StandardCharsets.UTF_8)) : Collections.emptyMap();
        }
        return form;
    }

    /** The body parsed as JSON, or null if it is not JSON. */
    public synchronized JsonElement json() {
        if (!jsonParsed) {
            jsonParsed = true;
            String s = bodyText().trim();
            if (s.startsWith("{") || s.startsWith("[")) {
                try {
                    json = Json.parse(s);
                } catch (RuntimeException ignored) {
                    json = null;
                }
            }
        }
        return json;
    }

    /** The body as a JSON object ({} when absent or not an object). */
    public JsonObject jsonObject() {
        JsonElement e = json();
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The JSON body read into a class with Gson. */
    public <T> T body(Class<T> type) {
        JsonElement e = json();
        return e == null ? null : Json.read(e, type);
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    public synchronized List<Multipart.Part> parts() {
        if (parts == null) {
            parts = contentType.startsWith("multipart/") ? Multipart.parse(contentType, body) : Collections.emptyList();
        }
        return parts;
    }

    public Multipart.Part part(String name) {
        for (Multipart.Part p : parts()) {
            if (name.equals(p.name)) return p;
        }
        return null;
    }

    /** Path param, query param, form field or top-level JSON field, first found. */
    public String param(String name) {
        String v = pathParams.get(name);
        if (v == null) v = query.get(name);
        if (v == null) v = form().get(name);
        if (v == null) v = Json.str(jsonObject(), name);
        if (v == null) {
            Multipart.Part p = part(name);
            if (p != null && p.filename == null) v = p.text();
        }
        return v;
    }

    /** Like param, but a missing or blank value answers status 400 with the field name. */
    public String need(String name) {
        String v = param(name);
        if (v == null || v.isEmpty()) throw new ApiError(Codes.BAD_REQUEST, "missing parameter " + name);
        return v;
    }

    public Long longParam(String name) {
        String v = param(name);
        if (v == null || v.isEmpty() || v.equals("null")) return null;
        try {
            return (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new ApiError(Codes.BAD_REQUEST, "bad number for " + name + ": " + v);
        }
    }

    public long needLong(String name) {
        Long v = longParam(name);
        if (v == null) throw new ApiError(Codes.BAD_REQUEST, "missing parameter " + name);
        return v;
    }

    public int intParam(String name, int dflt) {
        Long v = longParam(name);
        return v == null ? dflt : v.intValue();
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            m.putIfAbsent(k, v);
        }
        return m;
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
