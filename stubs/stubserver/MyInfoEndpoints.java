package stubserver;

/**
 * GET timo/basic/userInfo/myInfo → UserInfo of the caller (with its IM sig `tis`);
 * GET timo/basic/user/tim → {tis}: a fresh IM UserSig (earlier ones stay valid).
 */
final class MyInfoEndpoints implements Endpoints {
    @Override
    public void register(StubServer server) {
        State state = server.state();
        server.route("GET", "timo/basic/userInfo/myInfo", r -> {
            long me = r.requireUser();
            return server.views().userInfo(state.needUser(me), me);
        });
        server.route("GET", "timo/basic/user/tim", r -> {
            User u = state.needUser(r.requireUser());
            return Json.obj("tis", state.newTis(u));
        });
    }
}
