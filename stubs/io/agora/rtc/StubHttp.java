// Stand-in for the Agora SDK (io.agora.rtc and io.agora.rtm): the HTTP and main-thread plumbing of the stand-ins, talking to the
// stub server's RtmHub under <timo.server>rtm/.
package io.agora.rtc;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * JSON over HTTP to the RtmHub ({@code {code, desc, data}} answers, code 0 success) and delivery on the
 * main thread ({@code new Handler(Looper.getMainLooper())}; inline when there is no main looper, i.e.
 * outside Android/Robolectric). The base URL is the system property {@code timo.server}.
 */
public final class StubHttp {
    public static final String PROPERTY = "timo.server";
    /** The hub's "not logged in" code. */
    public static final int NOT_LOGGED_IN = 101;

    private static volatile Handler mainHandler;

    private StubHttp() {
    }

    public static final class Result {
        public final int code;
        public final String desc;
        public final JsonObject data;
        public final boolean network;

        Result(int code, String desc, JsonObject data, boolean network) {
            this.code = code;
            this.desc = desc == null ? "" : desc;
            this.data = data == null ? new JsonObject() : data;
            this.network = network;
        }

        public boolean ok() {
            return code == 0;
        }
    }

    /** The base URL with a trailing slash, or null when the property is unset. */
    public static String base() {
        String b = System.getProperty(PROPERTY);
        if (b == null || b.trim().isEmpty()) return null;
        b = b.trim();
        return b.endsWith("/") ? b : b + "/";
    }

    public static Result get(String base, String path, Map<String, String> query, int readTimeoutMs) {
        StringBuilder url = new StringBuilder(path);
        char sep = '?';
        for (Map.Entry<String, String> e : query.entrySet()) {
            if (e.getValue() == null) continue;
            url.append(sep).append(enc(e.getKey())).append('=').append(enc(e.getValue()));
            sep = '&';
        }
        return http(base, "GET", url.toString(), null, readTimeoutMs);
    }

    public static Result post(String base, String path, JsonObject body) {
        return http(base, "POST", path, body, 15_000);
    }

    private static Result http(String base, String method, String pathAndQuery, JsonObject body, int readTimeoutMs) {
        if (base == null) return new Result(1, "no server: system property " + PROPERTY + " is not set", null, true);
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(base + pathAndQuery).openConnection();
            c.setRequestMethod(method);
            c.setConnectTimeout(5_000);
            c.setReadTimeout(readTimeoutMs);
            c.setUseCaches(false);
            if (body != null) {
                byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                c.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int status = c.getResponseCode();
            InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
            String text = "";
            if (in != null) {
                try (InputStream i = in) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = i.read(buf)) > 0) out.write(buf, 0, n);
                    text = new String(out.toByteArray(), StandardCharsets.UTF_8);
                }
            }
            if (status != 200) return new Result(1, "HTTP " + status + ": " + text, null, true);
            JsonObject o = JsonParser.parseString(text).getAsJsonObject();
            return new Result((int) lng(o, "code", 1), str(o, "desc"), obj(o, "data"), false);
        } catch (IOException | RuntimeException e) {
            return new Result(1, "server unreachable: " + e, null, true);
        } finally {
            if (c != null) c.disconnect();
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- main thread ----

    public static boolean hasMainLooper() {
        return Looper.getMainLooper() != null;
    }

    public static void main(Runnable r) {
        Handler h = handler();
        if (h == null) r.run();
        else h.post(r);
    }

    /** Runs r on the main thread after delayMs (main-looper time); false when there is no main looper. */
    public static boolean mainDelayed(Runnable r, long delayMs) {
        Handler h = handler();
        if (h == null) return false;
        h.postDelayed(r, Math.max(0, delayMs));
        return true;
    }

    private static Handler handler() {
        Looper looper = Looper.getMainLooper();
        if (looper == null) return null;
        Handler h = mainHandler;
        if (h == null || h.getLooper() != looper) {
            h = new Handler(looper);
            mainHandler = h;
        }
        return h;
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- JSON ----

    public static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static long lng(JsonObject o, String k, long dflt) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || !e.isJsonPrimitive()) return dflt;
        try {
            return e.getAsJsonPrimitive().isNumber() ? e.getAsLong() : (long) Double.parseDouble(e.getAsString());
        } catch (RuntimeException ex) {
            return dflt;
        }
    }

    public static boolean bool(JsonObject o, String k, boolean dflt) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || !e.isJsonPrimitive()) return dflt;
        return e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : Boolean.parseBoolean(e.getAsString());
    }

    public static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    public static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    public static JsonObject body(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v == null) continue;
            if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], String.valueOf(v));
        }
        return o;
    }
}
