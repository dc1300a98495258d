package stubserver;

/**
 * Device check (the push token is OnboardingEndpoints', kept in User.pushToken):
 * <pre>
 * GET  timo/basic/userConfig/checkDevice  → CheckDevice {newDevice}: true the first time the deviceId header is seen (no token needed)
 * </pre>
 */
final class PushEndpoints implements Endpoints {
    @Override
    public void register(StubServer server) {
        State state = server.state();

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
