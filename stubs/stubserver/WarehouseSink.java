package stubserver;

import com.google.gson.JsonElement;

/**
 * The analytics warehouse: POST anything under dwh/ (the datawarehouse module's base URL is
 * `<base>dwh/`). A body {events:[...]} (TrackDwhEventRequest) is kept event by event, any other
 * JSON object as it is; read them with StubServer.warehouseEvents(), the uploads with
 * State.warehouseBatches().
 */
final class WarehouseSink implements Endpoints {
    @Override
    public void register(StubServer server) {
        State state = server.state();
        server.rawRoute("POST", "dwh/{rest...}", r -> {
            JsonElement body = r.json();
            if (body != null && body.isJsonObject() && body.getAsJsonObject().has("events")
                    && body.getAsJsonObject().get("events").isJsonArray()) {
                java.util.List<com.google.gson.JsonObject> batch = new java.util.ArrayList<>();
                for (JsonElement e : body.getAsJsonObject().getAsJsonArray("events")) {
                    if (e.isJsonObject()) batch.add(e.getAsJsonObject());
                }
                state.addWarehouseBatch(batch);
            } else if (body != null && body.isJsonObject()) {
                state.addWarehouseEvent(body.getAsJsonObject());
            } else {
                return Reply.json(400, Router.envelope(Codes.BAD_REQUEST, "expected a JSON object", null));
            }
            return Reply.json(Router.envelope(Codes.OK, "", null));
        });
    }
}
