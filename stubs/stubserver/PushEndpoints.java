package stubserver;

/**
 * Push token and device check:
 * <pre>
 * POST timo/basic/user/firebaseToken      {firebaseToken} → {}   (kept per user in State.pushTokens)
 * GET  timo/basic/userConfig/checkDevice  → CheckDevice {newDevice}: true the first time the deviceId header is seen (no token needed)
 * </pre>
 */
final class PushEndpoints implements Endpoints {
    @Override
    public void register(StubServer server) {
        State state = server.state();

        server.route("POST", "timo/basic/user/firebaseToken", r -> {
            long me = r.requireUser();
            String token = r.need("firebaseToken");
            synchronized (state) {
                state.pushTokens.put(me, token);
            }
            return Json.obj();
        });

        server.publicRoute("GET", "timo/basic/userConfig/checkDevice", r -> {
            String device = r.header("deviceId");
            boolean isNew;
            synchronized (state) {
                isNew = device != null && !device.isEmpty() && state.knownDevices.add(device);
            }
            return Json.obj("newDevice", isNew);
        });
    }
}
