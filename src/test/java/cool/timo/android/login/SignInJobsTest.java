/*
 * Runs the sign-in and onboarding screens under Robolectric against the stub server. Each test
 * starts at the screen a user would, taps through it, then checks the server's State and the
 * tokens the app stored. Before each test the current user, both stored tokens and any queued
 * activity starts are cleared, so every test begins signed out. Activity starts are only recorded,
 * so tests pick intents with waitForStart and launch them with AppHost.start. Phone flows read the
 * SMS code from the server's outbox. The FCM tests write into Firebase's token store by
 * reflection.
 */
package cool.timo.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import cool.timo.android.AppHost;
import cool.timo.android.R;
import cool.timo.android.helper.notification.AppFirebaseMessagingService;
import cool.timo.android.helper.user.CurrentUserHelper;
import cool.timo.android.inner.utils.CountryHelper;
import cool.timo.android.inner.utils.DataStoreUtils;
import cool.timo.android.inner.view.CaptchaInputView;
import cool.timo.android.inner.view.TagGroup;
import cool.timo.android.repository.model.Country;
import cool.timo.android.ui.login.AddInfoActivity;
import cool.timo.android.ui.login.LoginActivity;
import cool.timo.android.ui.login.PhoneLoginActivity;
import cool.timo.android.ui.login.SelectCountryDialog;
import cool.timo.android.ui.login.VerifyPhoneNumberActivity;
import cool.timo.android.ui.main.MainActivity;
import cool.timo.android.ui.settings.ResumeAccountActivity;
import java.util.Calendar;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.OnboardingEndpoints;
import stubserver.State;
import stubserver.StubServer;
import stubserver.ThirdIdentity;
import stubserver.User;

/** Sign in and onboarding, jobs A2–A7, from the screens where the user starts them. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    /**
     * Held for the whole class; tests reach State, the SMS outbox and the IM side through it.
     */
    static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppHost.server();
    }

    @Before
    public void signedOut() {
        // Each test has a new Application; the activity tracker of blankj's utils follows it there.
        com.blankj.utilcode.util.Utils.init(app());
        // Clears the current user and both tokens the app keeps. The loop then drains queued
        // starts, so waitForStart sees only this test's.
        CurrentUserHelper.INSTANCE.updateCurrentUser(null);
        DataStoreUtils.removeValue("LOGIN_ACCESS_TOKEN");
        DataStoreUtils.removeValue("REFRESH_TOKEN");
        while (AppHost.nextStarted() != null) { }
    }

    @After
    public void endTest() {
        AppHost.endTest();
    }

    // A2: Facebook; a new account goes on to complete its profile.
    @Test
    public void facebookSignInOfANewUserOpensAddInfo() {
        Activity login = AppHost.start(new Intent(app(), LoginActivity.class));
        // A tap on the icon runs the third-party sign in; the new account is found below through
        // the identity the stub server holds for it.
        tap(login.findViewById(R.id.img_facebook));

        Intent addInfo = waitForStart(AddInfoActivity.class);
        assertNotNull("AddInfoActivity started", addInfo);
        // Login finishes itself once AddInfo starts.
        assertTrue(login.isFinishing());
        ThirdIdentity fb = server.state().thirdIdentity("facebook", "test-facebook-user");
        // The stored access token must map back to the identity's user. dataIntegrity reads 2 for
        // this new account, and 1 once the profile is completed in the next test.
        assertEquals(fb.userId, server.state().userIdForToken(DataStoreUtils.getString("LOGIN_ACCESS_TOKEN")));
        assertEquals("2", server.state().user(fb.userId).dataIntegrity());
    }

    // A3: phone number and SMS code, country picked in the dialog.
    @Test
    public void phoneSignInWithTheSmsCodeOpensAddInfo() {
        Activity login = AppHost.start(new Intent(app(), LoginActivity.class));
        tap(login.findViewById(R.id.phoneLogin));
        PhoneLoginActivity phone = (PhoneLoginActivity) AppHost.start(waitForStart(PhoneLoginActivity.class));

        tap(phone.findViewById(R.id.layoutCountry));
        // Picking GB sets the dial code to +44; the number entered after it is national.
        pickCountry(phone, "GB");
        assertEquals("+44", ((TextView) phone.findViewById(R.id.tv_country_code)).getText().toString());
        ((EditText) phone.findViewById(R.id.enter_phone_number)).setText("7700900123");
        tap(phone.findViewById(R.id.btn_next));

        Intent verifyIntent = waitForStart(VerifyPhoneNumberActivity.class);
        // The outbox is keyed by dial code plus national number: 44 and 7700900123.
        String code = server.lastSmsCode("447700900123");
        assertNotNull("code in the outbox", code);
        Activity verify = AppHost.start(verifyIntent);
        // The code screen shows the number as +(44), two spaces, then the national digits.
        assertEquals("+(44)  7700900123", ((TextView) verify.findViewById(R.id.tv_phone_number)).getText().toString());
        ((CaptchaInputView) verify.findViewById(R.id.captchaInputView)).setText(code);

        assertNotNull("AddInfoActivity started", waitForStart(AddInfoActivity.class));
        User u = server.state().userByPhone("447700900123");
        assertNotNull(u);
        assertEquals(u.id, (long) server.state().userIdForToken(DataStoreUtils.getString("LOGIN_ACCESS_TOKEN")));
        // The last outbox entry is the code just entered; used() shows the server consumed it.
        assertTrue(server.outbox().get(server.outbox().size() - 1).used());
    }

    // A4: nickname, gender, birth year, then level and position; the main screen comes next.
    @Test
    public void completingTheProfileReachesTheMainScreen() {
        User u = newAccountSignedIn();
        AddInfoActivity add = (AddInfoActivity) AppHost.start(addInfoIntent(false));
        TagGroup levels = add.findViewById(R.id.levelTagGroup);
        // Seven level tags means the skill info has arrived from the server.
        assertTrue("skill info loaded", AppHost.waitFor(() -> levels.getChildCount() == 7, 8000));

        ((EditText) add.findViewById(R.id.nickNameEt)).setText("Nova");
        tap(add.findViewById(R.id.btn_info_next));
        tap(add.findViewById(R.id.layout_female));
        tap(add.findViewById(R.id.btn_gender_next));
        // The age step is passed on its default year; the birthday check below expects the current
        // year minus 18 as year-01-01.
        tap(add.findViewById(R.id.btn_age_next));
        View skillStep = add.findViewById(R.id.layout_skill);
        assertTrue("skill step", AppHost.waitFor(() -> skillStep.getVisibility() == View.VISIBLE, 8000));
        // The nick is already saved on the server when the skill step shows.
        assertEquals("Nova", server.state().user(u.id).nick);

        // The level tag at index 2 is stored as levelId 3.
        levels.getChildAt(2).performClick();
        TagGroup positions = add.findViewById(R.id.positionTagGroup);
        positions.getChildAt(0).performClick();
        // Positions 0 and 3 are stored as Tank and Mage, and the counter reads 2/6.
        positions.getChildAt(3).performClick();
        assertEquals("2/6", ((TextView) add.findViewById(R.id.tv_position_size)).getText().toString());
        tap(add.findViewById(R.id.btn_finish));

        assertNotNull("MainActivity started", waitForStart(MainActivity.class));
        assertEquals("Nova", CurrentUserHelper.INSTANCE.getCurrentUser().getUserInfo().getUserProfile().getNick());
        User now = server.state().user(u.id);
        assertEquals(2, now.gender);
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 18) + "-01-01", now.birthday);
        assertTrue(now.avatar.startsWith(server.baseUrl()));
        assertEquals("1", now.dataIntegrity());
        JsonObject skill = now.skills.get(0);
        assertEquals(3, skill.get("levelId").getAsInt());
        assertEquals("Tank", skill.getAsJsonArray("positions").get(0).getAsJsonObject().get("positionName").getAsString());
        assertEquals("Mage", skill.getAsJsonArray("positions").get(1).getAsJsonObject().get("positionName").getAsString());
    }

    // A5: the frozen account (seed user 100007) signs in by phone and is reactivated.
    @Test
    public void frozenAccountIsReactivatedFromTheResumeScreen() {
        // codeScreen keeps the device's country, +1, so the outbox key is 1 followed by
        // 5550000007.
        Activity verify = codeScreen("5550000007");
        ((CaptchaInputView) verify.findViewById(R.id.captchaInputView)).setText(server.lastSmsCode("15550000007"));
        Intent resumeIntent = waitForStart(ResumeAccountActivity.class);
        assertNotNull("ResumeAccountActivity started", resumeIntent);
        Activity resume = AppHost.start(resumeIntent);
        assertFalse(((TextView) resume.findViewById(R.id.tv_delete_time)).getText().toString().isEmpty());
        // The account is still frozen while the resume screen is shown.
        assertTrue(server.state().user(100007).frozen);

        tap(resume.findViewById(R.id.btn_confirm));

        // The seed account has a profile but no skill yet: the skill step comes next.
        Intent next = waitForStart(AddInfoActivity.class);
        assertNotNull("AddInfoActivity started", next);
        // param_edit_skill true sends the reactivated account straight to the skill step.
        assertTrue(next.getBooleanExtra("param_edit_skill", false));
        assertFalse(server.state().user(100007).frozen);
        assertEquals(100007L, (long) server.state().userIdForToken(DataStoreUtils.getString("LOGIN_ACCESS_TOKEN")));
    }

    // A6: the server bans a signed-in user: the IM command signs them out onto the login screen with the ban.
    @Test
    public void bannedUserIsSignedOutOntoLoginWithTheBanDialog() throws Exception {
        User u = AppHost.signIn("Rowdy");
        String token = DataStoreUtils.getString("LOGIN_ACCESS_TOKEN");
        // The ban arrives as an IM command, so the test waits until the user's IM session is up
        // before banning.
        assertTrue("IM session", AppHost.waitFor(() -> server.im().isLoggedIn(u.id), 8000));
        AppHost.start(new Intent(app(), MainActivity.class));
        while (AppHost.nextStarted() != null) { }

        // The ban ends one day from now, 86,400,000 ms.
        OnboardingEndpoints.ban(server, u.id, "Spam in rooms", System.currentTimeMillis() + 86_400_000L);

        // The ended session may also send the main screen's own requests to login (100002): the
        // IM command's start is the one with the ban.
        Intent loginIntent;
        do {
            loginIntent = waitForStart(LoginActivity.class);
        } while (loginIntent != null && !loginIntent.hasExtra(LoginActivity.PARAM_FORBID));
        assertNotNull("LoginActivity started with the ban", loginIntent);
        assertFalse(CurrentUserHelper.INSTANCE.isLogin());
        FragmentActivity login = (FragmentActivity) AppHost.start(loginIntent);
        String shown = dialogText(login);
        assertTrue(shown, shown.contains("Spam in rooms"));
        // After the ban, the old access token no longer maps to any user.
        assertNull(server.state().userIdForToken(token));
    }

    // A7: a new FCM token reaches the server for the signed-in user.
    @Test
    public void newPushTokenIsSentToTheServer() throws Exception {
        User u = AppHost.signIn("Pushy");
        // setupService creates the service; calling onNewToken directly stands for the push
        // service's callback.
        AppFirebaseMessagingService service = Robolectric.setupService(AppFirebaseMessagingService.class);
        service.onNewToken("fcm-token-A7");
        assertTrue(AppHost.waitFor(() -> "fcm-token-A7".equals(server.state().user(u.id).pushToken), 8000));
    }

    // A7: the push service issued its token at first install, before sign-in, when the app kept none;
    // the signed-in app's start sends it.
    @Test
    public void aTokenIssuedBeforeSignInReachesTheServerWhenTheSignedInAppStarts() throws Exception {
        // Android creates the manifest's init provider at process start; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class,
                app().getPackageName() + ".firebaseinitprovider");
        try {
            // The token sits in Firebase's store, and onNewToken fires while no one is signed in.
            // The null check after sign-in shows nothing was sent then.
            issueFcmToken("fcm-token-install");
            Robolectric.setupService(AppFirebaseMessagingService.class).onNewToken("fcm-token-install");
            User u = AppHost.signIn("Newcomer");
            assertNull(server.state().user(u.id).pushToken);
            // Opening the main screen is the start that must send the stored token.
            AppHost.openMain();
            assertTrue(AppHost.waitFor(() -> "fcm-token-install".equals(server.state().user(u.id).pushToken), 8000));
        } finally {
            // the next test's application starts without it, as the other tests' do
            com.google.firebase.FirebaseApp.getInstance().delete();
        }
    }

    // ---- helpers ----

    /** Keeps the token in the push service's own store (default app, the app's sender id), as it does on issuing one. */
    static void issueFcmToken(String token) throws Exception {
        // Store's constructor and saveToken aren't public, so access is lifted by reflection.
        Class<?> store = Class.forName("com.google.firebase.messaging.Store");
        java.lang.reflect.Constructor<?> make = store.getDeclaredConstructor(android.content.Context.class);
        make.setAccessible(true);
        java.lang.reflect.Method save = store.getDeclaredMethod("saveToken", String.class, String.class, String.class, String.class);
        save.setAccessible(true);
        String version = String.valueOf(app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionCode);
        // Arguments follow saveToken's order: an empty first key, the sender id from resources,
        // the token, and the app's versionCode as a string.
        save.invoke(make.newInstance(app()), "", app().getString(R.string.gcm_defaultSenderId), token, version);
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Taps an enabled view, as a user can. */
    static void tap(View v) {
        // performClick would fire even on a disabled view, so the check keeps taps to what a user
        // could do.
        assertTrue("enabled: " + v, v.isEnabled());
        v.performClick();
        AppHost.idle();
    }

    /** The next started intent for `type` (others are passed over), or null. */
    static Intent waitForStart(Class<?> type) {
        Intent[] found = new Intent[1];
        AppHost.waitFor(() -> {
            // Starts are consumed one by one, and those for other classes are dropped; a skipped
            // start is not available to later calls.
            for (Intent i; (i = AppHost.nextStarted()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, 10000);
        // Null when nothing matched within 10 s.
        return found[0];
    }

    /** Text of the latest toast (the app's toasts are a custom view). */
    static String lastToast() {
        Toast t = ShadowToast.getLatestToast();
        // Null when no toast was shown or the toast has no custom view.
        if (t == null || t.getView() == null) return null;
        return ((TextView) t.getView().findViewById(R.id.tv_content)).getText().toString();
    }

    /** All text in the latest dialog window. */
    static String dialogText(FragmentActivity activity) {
        // ShadowDialog reports the last dialog created anywhere in the app, not only in this
        // activity.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder sb = new StringBuilder();
        collectText(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collectText(View v, StringBuilder sb) {
        // Depth first, one line per TextView.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectText(g.getChildAt(i), sb);
        }
    }

    /** Picks the country of the region in the open SelectCountryDialog. */
    static void pickCountry(FragmentActivity activity, String region) {
        SelectCountryDialog[] dialog = new SelectCountryDialog[1];
        AppHost.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof SelectCountryDialog && f.getView() != null) dialog[0] = (SelectCountryDialog) f;
            }
            return dialog[0] != null;
        }, 5000);
        assertNotNull("country dialog shown", dialog[0]);
        List<Country> countries = CountryHelper.getInstance().getCountryList();
        int index = -1;
        // The last country whose locale matches wins; index stays -1 if none does.
        for (int i = 0; i < countries.size(); i++) if (countries.get(i).getLocale().equals(region)) index = i;
        RecyclerView rv = dialog[0].getView().findViewById(R.id.rv_country);
        // Scrolls first so the row is among those bound, then lays the list out at 1080 × 1800 so
        // its holder exists.
        rv.scrollToPosition(index);
        AppHost.idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1800);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(index);
        // On failure the message gives item count, child count and size, to tell a binding miss
        // from a layout miss.
        assertNotNull("row of " + region + " at " + index + ": " + rv.getAdapter().getItemCount() + " items, "
                + rv.getChildCount() + " children, " + rv.getWidth() + "x" + rv.getHeight(), holder);
        holder.itemView.findViewById(R.id.ll_country_item).performClick();
        AppHost.idle();
    }

    /** From the login screen by phone (the device's country, +1) to the code screen, with a code sent. */
    static Activity codeScreen(String mobile) {
        Activity login = AppHost.start(new Intent(app(), LoginActivity.class));
        tap(login.findViewById(R.id.phoneLogin));
        Activity phone = AppHost.start(waitForStart(PhoneLoginActivity.class));
        ((EditText) phone.findViewById(R.id.enter_phone_number)).setText(mobile);
        tap(phone.findViewById(R.id.btn_next));
        Intent verify = waitForStart(VerifyPhoneNumberActivity.class);
        assertNotNull("code screen started", verify);
        return AppHost.start(verify);
    }

    /** A new account with no profile, its tokens stored as the login screens leave them. */
    static User newAccountSignedIn() {
        State s = AppHost.server().state();
        User u;
        String[] t;
        // Index 0 of the pair is the access token and index 1 the refresh token, stored under the
        // keys the login screens write.
        synchronized (s) {
            u = s.newUser();
            t = s.issueTokens(u.id);
        }
        DataStoreUtils.putString("LOGIN_ACCESS_TOKEN", t[0]);
        DataStoreUtils.putString("REFRESH_TOKEN", t[1]);
        return u;
    }

    /** The intent of AddInfoActivity.start(context, 4, true, editSkill). */
    static Intent addInfoIntent(boolean editSkill) {
        // Extras match AddInfoActivity.start with login type 4 and new user true; editSkill picks
        // the skill step.
        return new Intent(app(), AddInfoActivity.class)
                .putExtra("param_login_type", 4)
                .putExtra("param_is_new_user", true)
                .putExtra("param_edit_skill", editSkill);
    }
}
