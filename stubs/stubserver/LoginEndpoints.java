package stubserver;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sign-in: SMS codes, mobile and third-party login, logout, token refresh.
 *
 * <pre>
 * GET  timo/basic/sms/getSmsTypeConfig?country   → {smsType}                       (public)
 * POST timo/basic/sms/sendCodeV2 {smsType, mobilePrefix, mobile, recaptcha, randstr}
 *                                                 → {recaptchaOn, recaptchaLink}    (public)
 * POST timo/basic/login/mobileLogin {mobilePrefix, mobile, code, loginType, appType, sourceInfo}
 *                                                 → ThirdLoginData                  (public)
 * POST timo/basic/login/thirdLogin {loginType "1" facebook / "2" google, appType, thirdId, thirdToken, sourceInfo}
 *                                                 → ThirdLoginData                  (public)
 * POST timo/basic/login/logout                    → {}  (ends this token's session)
 * POST timo/basic/login/refreshToken  (header refreshToken) → RefreshToken {token}  (public)
 * </pre>
 * ThirdLoginData = {dataIntegrity "1"|"2"|"3", userId, token{accessToken, refreshToken},
 * newRegister, createTime}. Failures: -3 wrong/expired code, 111112 captcha needed (data
 * SMSCodeResponse), 200001 third-party token not accepted, 200004 removed, 500001 banned (data
 * ForbidData {auditMsg, forbidEndTime, type}), 200005 frozen (data
 * ThirdLoginData {userId, status "freeze", cause, createTime, reactivateToken, reason}).
 */
final class LoginEndpoints implements Endpoints {
    private static final long TEN_MINUTES = 10 * 60_000L;
    private StubServer server;
    private State state;

    @Override
    public void register(StubServer server) {
        this.server = server;
        this.state = server.state();
        server.publicRoute("GET", "timo/basic/sms/getSmsTypeConfig", this::smsType);
        server.publicRoute("POST", "timo/basic/sms/sendCodeV2", this::sendCode);
        server.publicRoute("POST", "timo/basic/login/mobileLogin", this::mobileLogin);
        server.publicRoute("POST", "timo/basic/login/thirdLogin", this::thirdLogin);
        server.publicRoute("POST", "timo/basic/login/refreshToken", this::refreshToken);
        server.route("POST", "timo/basic/login/logout", this::logout);
    }

    private Object smsType(Request r) {
        JsonObject types = state.config.getAsJsonObject("smsTypes");
        String country = r.param("country");
        String type = types == null ? null : Json.str(types, country == null ? "default" : country);
        if (type == null && types != null) type = Json.str(types, "default");
        return Json.obj("smsType", type == null ? "SMS" : type);
    }

    private Object sendCode(Request r) {
        String prefix = State.digits(r.param("mobilePrefix"));
        String mobile = State.digits(r.param("mobile"));
        if (mobile.length() < 5 || mobile.length() > 15) throw new ApiError(Codes.FAIL, "invalid phone number");
        String phone = prefix + mobile;
        int limit = state.configInt("smsPerTenMinutesBeforeCaptcha", 5);
        String recaptcha = r.param("recaptcha");
        if ((recaptcha == null || recaptcha.isEmpty())
                && state.smsSince(phone, System.currentTimeMillis() - TEN_MINUTES).size() >= limit) {
            // The captcha link points at this stub server's own web/captcha page instead of a real
            // captcha service. Any non-empty recaptcha value then skips the limit, because the
            // value is never verified.
            String link = server.baseUrl() + "web/captcha?phone=" + URLEncoder.encode(phone, StandardCharsets.UTF_8);
            throw new ApiError(Codes.SMS_NEED_CAPTCHA, "please complete the security check",
                    Json.obj("recaptchaOn", true, "recaptchaLink", link));
        }
        // The app's code input takes exactly 4 digits.
        String code = String.format("%04d", State.RANDOM.nextInt(10000));
        String type = r.param("smsType") == null ? "SMS" : r.param("smsType");
        Sms sms = state.addSms(prefix, mobile, phone, code, type);
        // The code is only printed to the console. Unlike a real sign-in backend, no SMS is sent
        // to the phone.
        System.out.println("[stubserver] " + sms);
        return Json.obj("recaptchaOn", false);
    }

    private Object mobileLogin(Request r) {
        String phone = State.digits(r.param("mobilePrefix")) + State.digits(r.param("mobile"));
        String code = r.param("code");
        long ttl = state.configInt("smsCodeTtlSeconds", 300) * 1000L;
        synchronized (state) {
            Sms match = null;
            for (Sms s : state.smsSince(phone, System.currentTimeMillis() - ttl)) {
                if (!s.used && s.code.equals(code)) match = s;
            }
            if (match == null) throw new ApiError(Codes.SMS_CODE_WRONG, "the verification code is wrong or has expired");
            match.used = true;
            User u = state.userByPhone(phone);
            boolean newRegister = u == null;
            if (newRegister) {
                u = state.newUser();
                u.phone = phone;
            }
            checkCanLogin(u);
            return loginData(state, u, newRegister);
        }
    }

    private Object thirdLogin(Request r) {
        String provider = ThirdIdentity.providerOf(r.param("loginType"));
        String thirdId = r.param("thirdId");
        String token = r.param("thirdToken");
        synchronized (state) {
            ThirdIdentity t = provider == null || thirdId == null ? null : state.thirdIdentity(provider, thirdId);
            // The third-party token is only compared with the one stored for this identity. A real
            // Facebook or Google sign-in would verify it with the provider.
            if (t == null || !t.thirdToken.equals(token)) {
                throw new ApiError(Codes.THIRD_LOGIN_FAILED, "sign-in could not be verified");
            }
            boolean newRegister = t.userId == null || state.user(t.userId) == null;
            if (newRegister) t.userId = state.newUser().id;
            User u = state.user(t.userId);
            checkCanLogin(u);
            return loginData(state, u, newRegister);
        }
    }

    private Object logout(Request r) {
        state.revokeAccessToken(r.header("Authorization"));
        return null;
    }

    private Object refreshToken(Request r) {
        String refresh = r.header("refreshToken");
        synchronized (state) {
            Long id = refresh == null ? null : state.userIdForRefreshToken(refresh);
            if (id == null) throw new ApiError(Codes.TOKEN_EXPIRED, "session expired, please log in again");
            checkCanLogin(state.user(id));
            state.revokeRefreshToken(refresh);
            String[] t = state.issueTokens(id);
            return Json.obj("token", Json.obj("accessToken", t[0], "refreshToken", t[1]));
        }
    }

    /** Removed → 200004; banned → 500001 with ForbidData; frozen → 200005 with the frozen ThirdLoginData. */
    static void checkCanLogin(User u) {
        if (u.removed) throw new ApiError(Codes.ACCOUNT_REMOVED, "this account has been removed");
        if (u.forbidUntil > System.currentTimeMillis()) {
            throw new ApiError(Codes.FORBID_LOGIN, "this account is banned", OnboardingEndpoints.forbidData(u));
        }
        if (u.frozen) {
            throw new ApiError(Codes.FROZEN_LOGIN, "this account is frozen", Json.obj(
                    "userId", u.id,
                    "status", "freeze",
                    "cause", u.freezeCause,
                    "createTime", u.freezeTime,
                    "reactivateToken", u.reactivateToken,
                    "reason", u.freezeReason,
                    "newRegister", false));
        }
    }

    /** A new session for the user, as ThirdLoginData (also for the account-reactivation endpoint). */
    static Map<String, Object> loginData(State state, User u, boolean newRegister) {
        String[] t = state.issueTokens(u.id);
        return Json.obj(
                "dataIntegrity", u.dataIntegrity(),
                "userId", u.id,
                "token", Json.obj("accessToken", t[0], "refreshToken", t[1]),
                "newRegister", newRegister,
                "createTime", u.createTime);
    }
}
