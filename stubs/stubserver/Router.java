package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.zip.GZIPInputStream;

/**
 * Matches "METHOD path" against registered patterns and answers. Patterns are paths without the
 * leading slash; a segment `{name}` matches one segment, a last segment `{name...}` matches the
 * rest. The most literal match wins. Method "*" matches any method; HEAD falls back to GET.
 *
 * App API routes (Handler) always answer HTTP 200 {status, state, msg, data}; raw routes
 * (RawHandler) answer what they return.
 */
final class Router implements HttpHandler {
    private static final class Route {
        final String method;
        final String pattern;
        final String[] segs;
        final Handler api;
        final RawHandler raw;

        Route(String method, String pattern, Handler api, RawHandler raw) {
            this.method = method;
            this.pattern = strip(pattern);
            this.segs = this.pattern.isEmpty() ? new String[0] : this.pattern.split("/");
            this.api = api;
            this.raw = raw;
        }

        int literalCount() {
            int n = 0;
            for (String s : segs) if (!s.startsWith("{")) n++;
            return n;
        }

        /** Path params on a match, else null. */
        Map<String, String> match(String[] path) {
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < segs.length; i++) {
                String s = segs[i];
                if (s.startsWith("{") && s.endsWith("...}")) {
                    if (i >= path.length) return null;
                    params.put(s.substring(1, s.length() - 4), String.join("/", java.util.Arrays.copyOfRange(path, i, path.length)));
                    return params;
                }
                if (i >= path.length) return null;
                if (s.startsWith("{") && s.endsWith("}")) {
                    params.put(s.substring(1, s.length() - 1), path[i]);
                } else if (!s.equals(path[i])) {
                    return null;
                }
            }
            return segs.length == path.length ? params : null;
        }
    }

    private final List<Route> routes = new CopyOnWriteArrayList<>();
    /** Route pattern → the data its failures answer when their ApiError carries none. */
    final Map<String, Function<Request, Object>> failData = new java.util.concurrent.ConcurrentHashMap<>();
    private final Set<String> publicPaths;
    private final Function<String, Long> tokenToUser;

    Router(Set<String> publicPaths, Function<String, Long> tokenToUser) {
        this.publicPaths = publicPaths;
        this.tokenToUser = tokenToUser;
    }

    void api(String method, String pattern, Handler h) {
        routes.add(new Route(method.toUpperCase(), pattern, h, null));
    }

    void raw(String method, String pattern, RawHandler h) {
        routes.add(new Route(method.toUpperCase(), pattern, null, h));
    }

    static String strip(String p) {
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase();
            String path = strip(Request.decode(ex.getRequestURI().getRawPath().replace("+", "%2B")));
            String[] segs = path.isEmpty() ? new String[0] : path.split("/");
            Route best = null;
            Map<String, String> bestParams = null;
            for (String m : method.equals("HEAD") ? new String[]{"HEAD", "GET"} : new String[]{method}) {
                for (Route r : routes) {
                    if (!r.method.equals(m) && !r.method.equals("*")) continue;
                    Map<String, String> p = r.match(segs);
                    if (p != null && (best == null || r.literalCount() > best.literalCount())) {
                        best = r;
                        bestParams = p;
                    }
                }
                if (best != null) break;
            }
            Map<String, String> query = Request.parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readBody(ex);
            String token = ex.getRequestHeaders().getFirst("Authorization");
            Long user = token == null || token.isEmpty() ? null : tokenToUser.apply(token);
            Request req = new Request(method, path, bestParams == null ? new HashMap<>() : bestParams, query,
                    ex.getRequestHeaders(), body, user);

            Reply reply;
            if (best == null) {
                System.err.println("[stubserver] no route: " + method + " /" + path);
                reply = path.startsWith("timo/")
                        ? Reply.json(envelope(Codes.NOT_FOUND, "no such endpoint: " + method + " /" + path, null))
                        : Reply.text(404, "no route: " + method + " /" + path);
            } else if (best.raw != null) {
                reply = best.raw.handle(req);
            } else {
                reply = Reply.json(callApi(best, req));
            }
            send(ex, reply, method.equals("HEAD"));
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, Reply.text(500, String.valueOf(t)), false);
        } finally {
            ex.close();
        }
    }

    private Object callApi(Route route, Request req) {
        try {
            if (req.userId == null && !publicPaths.contains(route.pattern)) {
                throw new ApiError(Codes.TOKEN_INVALID, "token invalid, please log in again");
            }
            Object data = route.api.handle(req);
            return envelope(Codes.OK, "", data);
        } catch (ApiError e) {
            Function<Request, Object> shape = failData.get(route.pattern);
            return envelope(e.status, e.getMessage(), e.data == null && shape != null ? shape.apply(req) : e.data);
        } catch (Exception e) {
            System.err.println("[stubserver] " + req.method + " /" + req.path + " failed:");
            e.printStackTrace();
            return envelope(Codes.SERVER_ERROR, "server error: " + e, null);
        }
    }

    /**
     * {status, state, msg, data}; a null data becomes {}. The app reads a failure's data as the endpoint's
     * data class too, so {} parses only where that class has no required property (StubServer.failData).
     */
    static Map<String, Object> envelope(int status, String msg, Object data) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        m.put("status", status);
        m.put("state", status == Codes.OK ? "success" : "fail");
        m.put("msg", msg == null ? "" : msg);
        m.put("data", data == null ? new HashMap<>() : data);
        return m;
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        byte[] raw;
        try (InputStream in = ex.getRequestBody()) {
            raw = in.readAllBytes();
        }
        String enc = ex.getRequestHeaders().getFirst("Content-Encoding");
        if (enc != null && enc.toLowerCase().contains("gzip") && raw.length > 0) {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(raw))) {
                return in.readAllBytes();
            }
        }
        return raw;
    }

    private static void send(HttpExchange ex, Reply reply, boolean head) throws IOException {
        if (reply.contentType != null) ex.getResponseHeaders().set("Content-Type", reply.contentType);
        reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(reply.body.length));
            ex.sendResponseHeaders(reply.status, -1);
            return;
        }
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
    }

    /** For diagnostics: "METHOD pattern" of every route. */
    List<String> list() {
        List<String> l = new ArrayList<>();
        for (Route r : routes) l.add(r.method + " /" + r.pattern + (r.api != null ? "" : "  (raw)"));
        return l;
    }

    static String utf8(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }
}
