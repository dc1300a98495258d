package stubserver;

/**
 * Account settings.
 * <pre>
 * POST timo/basic/userRemove/applyRemove {reason, cause} → {}
 * </pre>
 * Applying for removal freezes the account (cause and reason as given, freezeTime now, a new
 * reactivateToken) and ends all its sessions, so the next login answers 200005 with the frozen
 * ThirdLoginData the app opens its resume-account page with.
 */
final class SettingsEndpoints implements Endpoints {
    @Override
    public void register(StubServer server) {
        State state = server.state();
        server.route("POST", "timo/basic/userRemove/applyRemove", r -> {
            long me = r.requireUser();
            String cause = r.need("cause");
            String reason = r.param("reason");
            synchronized (state) {
                User u = state.needUser(me);
                u.frozen = true;
                u.freezeCause = cause;
                u.freezeReason = reason == null || reason.isEmpty() ? cause : reason;
                u.freezeTime = System.currentTimeMillis();
                u.reactivateToken = "react-" + State.randomHex(12);
                state.revokeAllTokens(me);
            }
            return null;
        });
    }
}
