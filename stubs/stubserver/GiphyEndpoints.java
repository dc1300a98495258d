package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Giphy's search API over the server's own catalogue (plain JSON, no envelope):
 * <pre>
 * GET v1/gifs/trending?api_key&limit&offset
 * GET v1/gifs/search?api_key&q&limit&offset
 * → {data:[{type:"gif", id, url, title, images:{fixed_width:{url, width, height, size}}}],
 *    pagination:{offset, total_count, count}, meta:{msg:"OK", status:200, response_id}}
 * </pre>
 * A missing api_key answers HTTP 401 with meta.status 401. Widths, heights and sizes are strings,
 * as Giphy sends them.
 */
final class GiphyEndpoints implements Endpoints {
    private State state;

    @Override
    public void register(StubServer server) {
        this.state = server.state();
        server.rawRoute("GET", "v1/gifs/trending", r -> answer(r, null));
        server.rawRoute("GET", "v1/gifs/search", r -> answer(r, r.query("q") == null ? "" : r.query("q")));
    }

    private Reply answer(Request r, String q) {
        String key = r.query("api_key");
        if (key == null || key.isEmpty()) {
            return Reply.json(401, Json.obj("data", new ArrayList<>(), "meta",
                    Json.obj("msg", "No API key found in request.", "status", 401, "response_id", State.randomHex(8))));
        }
        int limit = Math.max(1, Math.min(50, r.intParam("limit", 25)));
        int offset = Math.max(0, r.intParam("offset", 0));
        List<Gif> hits = new ArrayList<>();
        synchronized (state) {
            for (Gif g : state.gifs) if (q == null || g.matches(q)) hits.add(g);
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = offset; i < hits.size() && data.size() < limit; i++) {
            Gif g = hits.get(i);
            data.add(Json.obj(
                    "type", "gif",
                    "id", g.id,
                    "url", g.url,
                    "title", g.title,
                    "images", Json.obj("fixed_width", Json.obj(
                            "url", g.url,
                            "width", String.valueOf(g.width),
                            "height", String.valueOf(g.height),
                            "size", String.valueOf(g.size)))));
        }
        return Reply.json(Json.obj(
                "data", data,
                "pagination", Json.obj("offset", offset, "total_count", hits.size(), "count", data.size()),
                "meta", Json.obj("msg", "OK", "status", 200, "response_id", State.randomHex(8))));
    }
}
