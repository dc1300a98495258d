/*
 * Robolectric tests drive the sign-in screens against the stub server and check the rules and
 * error paths behind sign-in: a complete Google account, a wrong SMS code, the captcha after
 * repeated codes, a refused nickname, a removed account, an ended session and a banned account.
 * The server is fetched once for the whole class. Each test starts signed out through
 * SignInJobsTest's own setup and closes through AppHost.endTest. The tests reuse SignInJobsTest's
 * screen helpers and read the server's recorded state to check what was and was not created.
 */
package cool.timo.android.login;

import static cool.timo.android.login.SignInJobsTest.app;
import static cool.timo.android.login.SignInJobsTest.codeScreen;
import static cool.timo.android.login.SignInJobsTest.lastToast;
import static cool.timo.android.login.SignInJobsTest.tap;
import static cool.timo.android.login.SignInJobsTest.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import cool.timo.android.AppHost;
import cool.timo.android.R;
import cool.timo.android.helper.user.CurrentUserHelper;
import cool.timo.android.inner.utils.DataStoreUtils;
import cool.timo.android.inner.view.CaptchaInputView;
import cool.timo.android.ui.login.AddInfoActivity;
import cool.timo.android.ui.login.LoginActivity;
import cool.timo.android.ui.login.PhoneLoginActivity;
import cool.timo.android.ui.login.VerifyPhoneNumberActivity;
import cool.timo.android.ui.main.MainActivity;
import cool.timo.android.ui.web.WebActivity;
import cool.timo.android.ui.web.WebAgent;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import stubserver.OnboardingEndpoints;
import stubserver.State;
import stubserver.StubServer;
import stubserver.User;

/** The rules and error paths the sign-in jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SignInRulesTest {
    /**
     * Set once in startServer and shared by every test and by the static helper codesTo.
     */
    static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppHost.server();
    }

    @Before
    public void signedOut() {
        // A throwaway SignInJobsTest instance is made only to run its signed-out setup, so both
        // classes start from the same state.
        new SignInJobsTest().signedOut();
    }

    @After
    public void endTest() {
        AppHost.endTest();
    }

    // A2, dataIntegrity "1": a returning complete account goes straight to the main screen.
    @Test
    public void googleSignInOfACompleteAccountOpensMain() {
        State s = server.state();
        User u;
        // The shared state is edited under its own monitor, as every state edit in these tests is.
        synchronized (s) {
            u = s.newUser();
            u.nick = "Gigi";
            u.gender = 2;
            u.birthday = "2001-02-03";
            // Nick, gender, birthday and one skill fill the profile, which makes this the complete
            // account the test is about.
            u.skills.add(com.google.gson.JsonParser.parseString("{\"id\":1,\"skillId\":1,\"levelId\":2,"
                    + "\"skill\":{\"skillId\":1,\"skillName\":\"Mobile Legends\"},"
                    + "\"level\":{\"levelId\":2,\"levelName\":\"Elite\",\"color\":\"#78909C\",\"icon\":\"\",\"skillId\":1},"
                    + "\"positions\":[{\"positionId\":6,\"positionName\":\"Support\"}]}").getAsJsonObject());
            // Links the Google identity "test-google-user" to the new user, so the Google sign-in
            // resolves to u rather than to a fresh account.
            s.thirdIdentity("google", "test-google-user").userId = u.id;
        }
        Activity login = AppHost.start(new Intent(app(), LoginActivity.class));
        tap(login.findViewById(R.id.img_google));
        // The Google sign-in hub is built as a real activity, and its result code and intent are
        // handed back to the login screen as if the hub had returned.
        Intent hub = waitForStart(SignInHubActivity.class);
        ShadowActivity account = shadowOf(AppHost.setup(SignInHubActivity.class, hub).get());
        shadowOf(login).receiveResult(hub, account.getResultCode(), account.getResultIntent());

        assertNotNull("MainActivity started", waitForStart(MainActivity.class));
        assertEquals(u.id, CurrentUserHelper.INSTANCE.getCurrentUser().getUserInfo().getUserId());
        // The token saved on the device must be one the server issued for u.
        assertEquals(u.id, (long) s.userIdForToken(DataStoreUtils.getString("LOGIN_ACCESS_TOKEN")));
    }

    // -3: a wrong code is refused, the input is cleared, nobody is signed in.
    @Test
    public void wrongSmsCodeClearsTheInput() {
        Activity verify = codeScreen("2025550143");
        String code = server.lastSmsCode("12025550143");
        // Adds one and wraps at 10000 so the wrong code still has four digits and never equals the
        // real one, e.g. "0417" becomes "0418" and "9999" becomes "0000".
        String wrong = String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
        CaptchaInputView input = verify.findViewById(R.id.captchaInputView);
        input.setText(wrong);

        // The cleared input is the visible sign of the refusal, so it is polled for up to 8 s.
        assertTrue(AppHost.waitFor(() -> input.getVerificationCode().isEmpty(), 8000));
        assertEquals("the verification code is wrong or has expired", lastToast());
        assertNull(server.state().userByPhone("12025550143"));
        assertFalse(verify.isFinishing());
    }

    // 111112: after too many codes the captcha page opens; passing it sends the code.
    @Test
    public void tooManyCodesAskForTheCaptchaThenSend() {
        Activity login = AppHost.start(new Intent(app(), LoginActivity.class));
        tap(login.findViewById(R.id.phoneLogin));
        Activity phone = AppHost.start(waitForStart(PhoneLoginActivity.class));
        ((EditText) phone.findViewById(R.id.enter_phone_number)).setText("2025550177");
        // Five sends in a row: each waits for the code screen to start and for the next button's
        // loading image to stop being visible before tapping again.
        for (int i = 0; i < 5; i++) {
            tap(phone.findViewById(R.id.btn_next));
            assertNotNull(waitForStart(VerifyPhoneNumberActivity.class));
            View loading = phone.findViewById(R.id.btn_next).findViewById(R.id.img_loading);
            assertTrue(AppHost.waitFor(() -> loading.getVisibility() != View.VISIBLE, 5000));
        }
        // Count taken before the sixth tap, so the assertions below can compare against it.
        int sent = codesTo("12025550177");
        tap(phone.findViewById(R.id.btn_next));

        Intent captcha = waitForStart(WebActivity.class);
        assertNotNull("captcha page opened", captcha);
        // Opening the captcha page must not have sent another code.
        assertEquals(sent, codesTo("12025550177"));
        Activity web = AppHost.start(captcha);
        // The page's JavaScript bridge, registered as "javaObj", is read from the shadow WebView,
        // and calling onCaptchaPass plays the part of the page script.
        WebView page = findWebView(web.getWindow().getDecorView());
        WebAgent agent = (WebAgent) shadowOf(page).getJavascriptInterface("javaObj");
        agent.onCaptchaPass("{\"ticket\":\"ticket-1\",\"randstr\":\"r1\"}");

        assertNotNull("code screen after the captcha", waitForStart(VerifyPhoneNumberActivity.class));
        // Exactly one more code after the captcha passes.
        assertEquals(sent + 1, codesTo("12025550177"));
        assertTrue(web.isFinishing());
    }

    // -1: a nickname the server refuses sends the user back to the nickname step.
    @Test
    public void refusedNicknameGoesBackToTheNicknameStep() {
        User u = SignInJobsTest.newAccountSignedIn();
        AddInfoActivity add = (AddInfoActivity) AppHost.start(SignInJobsTest.addInfoIntent(false));
        ((EditText) add.findViewById(R.id.nickNameEt)).setText("A name far too long");
        // The refusal appears only after the age step, so the whole form is walked through first.
        tap(add.findViewById(R.id.btn_info_next));
        tap(add.findViewById(R.id.layout_male));
        tap(add.findViewById(R.id.btn_gender_next));
        tap(add.findViewById(R.id.btn_age_next));

        View nickStep = add.findViewById(R.id.layout_info);
        assertTrue(AppHost.waitFor(() -> nickStep.getVisibility() == View.VISIBLE, 8000));
        assertEquals(View.GONE, add.findViewById(R.id.layout_age).getVisibility());
        assertEquals("please enter a nickname of 1 to 15 characters", lastToast());
        // The account stays at "2", so the refused name did not complete it.
        assertEquals("2", server.state().user(u.id).dataIntegrity());
    }

    // 200004: the removed account (seed 100008) cannot sign in.
    @Test
    public void removedAccountCannotSignIn() {
        Activity verify = codeScreen("5550000008");
        ((CaptchaInputView) verify.findViewById(R.id.captchaInputView)).setText(server.lastSmsCode("15550000008"));
        assertTrue(AppHost.waitFor(() -> "this account has been removed".equals(lastToast()), 8000));
        assertNull(waitForStart(AddInfoActivity.class));
        // No token is saved for a removed account.
        assertTrue(DataStoreUtils.getString("LOGIN_ACCESS_TOKEN", "").isEmpty());
    }

    // 100002: a session the server ended sends the user back to login, signed out.
    @Test
    public void endedSessionGoesBackToLogin() throws Exception {
        User u = AppHost.signIn("Stale");
        // Revoking every token on the server makes the token saved by signIn stale before the app
        // starts.
        server.state().revokeAllTokens(u.id);
        AppHost.launch();

        Intent login = waitForStart(LoginActivity.class);
        assertNotNull("LoginActivity started", login);
        // Tests the CLEAR_TOP bit alone, whatever other flags the intent carries.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("token invalid, please log in again", lastToast());
        assertFalse(CurrentUserHelper.INSTANCE.isLogin());
        assertTrue(DataStoreUtils.getString("LOGIN_ACCESS_TOKEN", "").isEmpty());
    }

    // 500001: a banned account signing in gets the ban dialog, not a session.
    @Test
    public void bannedAccountSigningInSeesTheBanDialog() {
        State s = server.state();
        User u;
        synchronized (s) {
            u = s.newUser();
            u.phone = "12025550199";
        }
        // The ban ends 86,400,000 ms, that is 24 hours, from now, so it is in force for the whole
        // test.
        OnboardingEndpoints.ban(server, u.id, "Cheating", System.currentTimeMillis() + 86_400_000L);
        Activity verify = codeScreen("2025550199");
        ((CaptchaInputView) verify.findViewById(R.id.captchaInputView)).setText(server.lastSmsCode("12025550199"));

        String shown = SignInJobsTest.dialogText((FragmentActivity) verify);
        assertTrue(shown, shown.contains("Cheating"));
        assertTrue(DataStoreUtils.getString("LOGIN_ACCESS_TOKEN", "").isEmpty());
    }

    /**
     * Counts the messages smsSince returns for the phone from 0; tests compare these counts before
     * and after a tap.
     */
    private static int codesTo(String phone) {
        return server.state().smsSince(phone, 0).size();
    }

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null when there
     * is none.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
