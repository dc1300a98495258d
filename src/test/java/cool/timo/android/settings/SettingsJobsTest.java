/*
 * Exercises settings flows against the stub server. They cover the about page's legal links
 * loading server pages, account deletion through a three-step confirm that freezes the user and
 * drops the token, and log-out clearing both the server session and the stored token. They also
 * cover a hidden developer row that opens a profile for a typed id. Each test opens the next
 * screen itself by passing the intent returned by AppHost.nextStarted or awaitStarted to
 * AppHost.start. The static helpers at the end are package-visible and are also used by
 * NotificationJobsTest.
 */
package cool.timo.android.settings;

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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import cool.timo.android.AppHost;
import cool.timo.android.R;
import cool.timo.android.debug.DeveloperActivity;
import cool.timo.android.helper.user.CurrentUserHelper;
import cool.timo.android.inner.base.BaseLoginActivity;
import cool.timo.android.inner.utils.DataStoreUtils;
import cool.timo.android.inner.view.OptionsDialog;
import cool.timo.android.ui.login.LoginActivity;
import cool.timo.android.ui.settings.AboutActivity;
import cool.timo.android.ui.settings.DeleteAccountActivity;
import cool.timo.android.ui.settings.ResumeAccountActivity;
import cool.timo.android.ui.settings.SettingsActivity;
import cool.timo.android.ui.user.activity.UserDetailActivity;
import cool.timo.android.ui.web.WebActivity;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import stubserver.State;
import stubserver.StubServer;
import stubserver.User;

/** Settings: about and legal pages (H1), delete account (H2), log out (H3), developer options (H5). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobsTest {

    @BeforeClass
    public static void startServer() {
        AppHost.server();
    }

    @After
    public void endTest() {
        AppHost.endTest();
    }

    @Test
    public void aboutOpensEachLegalPageServedByTheServer() throws Exception {
        User me = AppHost.signIn("Reader");
        Activity settings = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        settings.findViewById(R.id.layout_about).performClick();
        Intent aboutIntent = AppHost.nextStarted();
        assertEquals(AboutActivity.class.getName(), aboutIntent.getComponent().getClassName());
        Activity about = AppHost.start(aboutIntent);

        // Parallel arrays: entry i pairs a row with the page name in its URL and the HTML title
        // the server returns for it.
        int[] rows = {R.id.layout_privacy, R.id.layout_service, R.id.layout_community};
        String[] pages = {"privacyAgreement", "termsService", "communityGuide"};
        String[] titles = {"Privacy policy", "Terms of service", "Community guidelines"};
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            Intent web = awaitStarted();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            String url = web.getStringExtra(WebActivity.PARAM_URl);
            // Only the prefix up to the locale parameter is fixed; the locale value itself is left
            // open.
            assertTrue(url, url.startsWith(AppHost.server().baseUrl() + "web/" + pages[i] + "?userId=" + me.id + "&locale="));
            Activity page = AppHost.start(web);
            // The shadow WebView records the last URL it loaded, which must be exactly the one
            // passed in the intent.
            assertEquals(url, shadowOf(webViewOf(page)).getLastLoadedUrl());
            if (i == 0) AppHost.screenshot(page, "settings-privacy");
            // Fetches the same URL over HTTP to check that the stub server serves the page with
            // the expected title.
            assertTrue(httpGet(url).contains("<title>" + titles[i] + "</title>"));
        }
    }

    @Test
    public void deleteAccountFreezesItAndTheNextLoginIsRefused() throws Exception {
        User me = AppHost.signIn("Leaver");
        // Read before deletion so that the token's removal on the server can be checked
        // afterwards.
        String token = DataStoreUtils.getString("LOGIN_ACCESS_TOKEN", null);
        State state = AppHost.server().state();
        String thirdId = "google-leaver-" + me.id;
        synchronized (state) {
            // Links a google identity to this user so the third-party login at the end resolves to
            // the now-frozen account.
            state.addThirdIdentity("google", thirdId, "token-" + me.id).userId = me.id;
        }
        Activity about = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
        about.findViewById(R.id.layout_delete).performClick();
        DeleteAccountActivity delete = (DeleteAccountActivity) AppHost.start(AppHost.nextStarted());
        View confirm = delete.findViewById(R.id.btn_confirm);

        confirm.performClick();                       // protocol page → reasons
        // After leaving the protocol page, confirm stays disabled until a reason is picked.
        assertFalse(confirm.isEnabled());
        RecyclerView reasons = delete.findViewById(R.id.rv_reason);
        layout(reasons);
        // Picks adapter position 1; the freezeCause and freezeReason asserted below correspond to
        // this choice.
        reasons.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppHost.idle();
        assertTrue(confirm.isEnabled());
        confirm.performClick();                       // reasons → type the word
        EditText word = delete.findViewById(R.id.et_delete);
        // A trailing space keeps confirm disabled, so the typed word must match exactly, without
        // trimming.
        word.setText(delete.getString(R.string.big_delete_button) + " ");
        assertFalse(confirm.isEnabled());
        word.setText(delete.getString(R.string.big_delete_button));
        assertTrue(confirm.isEnabled());
        confirm.performClick();

        Intent login = awaitStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The stub user record is updated in place by the server, so the test reads the freeze
        // fields straight from it.
        assertTrue(me.frozen);
        assertEquals("delete_account_Item2", me.freezeCause);
        assertEquals(delete.getString(R.string.delete_account_Item2), me.freezeReason);
        assertNull(state.userIdForToken(token));

        // The next login answers 200005 with the frozen data: the app opens its resume page.
        BaseLoginActivity loginScreen = (BaseLoginActivity) AppHost.start(login);
        // Logs in with the identity id and token linked above.
        loginScreen.thirdLogin(2, thirdId, "token-" + me.id);
        Intent resume = awaitStarted();
        assertEquals(ResumeAccountActivity.class.getName(), resume.getComponent().getClassName());
        Activity resumeScreen = AppHost.start(resume);
        AppHost.screenshot(resumeScreen, "settings-delete-resume");
    }

    @Test
    public void logOutEndsTheSessionAndOpensLogin() throws Exception {
        AppHost.signIn("Quitter");
        String token = DataStoreUtils.getString("LOGIN_ACCESS_TOKEN", null);
        StubServer server = AppHost.server();
        assertNotNull(server.state().userIdForToken(token));
        FragmentActivity settings = (FragmentActivity) AppHost.start(
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        settings.findViewById(R.id.layout_log_out).performClick();
        AppHost.idle();
        // Option 0 of the log-out sheet confirms it.
        chooseOption(settings.getSupportFragmentManager(), 0);

        Intent login = awaitStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Settings finishes itself when it opens the login screen.
        assertTrue(settings.isFinishing());
        assertNull(server.state().userIdForToken(token));
        assertFalse(CurrentUserHelper.INSTANCE.isLogin());
        assertNull(DataStoreUtils.getString("LOGIN_ACCESS_TOKEN", null));
    }

    @Test
    public void developerOptionsOpenTheProfileOfATypedId() throws Exception {
        AppHost.signIn("Dev");
        Activity settings = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        View row = settings.findViewById(R.id.layout_developer);
        // The row is hidden, yet performClick still runs its listener, which is how the test
        // reaches the developer screen.
        assertEquals(View.GONE, row.getVisibility());
        row.performClick();
        Intent dev = AppHost.nextStarted();
        assertEquals(DeveloperActivity.class.getName(), dev.getComponent().getClassName());
        Activity developer = AppHost.start(dev);
        AppHost.screenshot(developer, "settings-developer");

        ((EditText) developer.findViewById(R.id.userIdEt)).setText(" 100001 ");
        developer.findViewById(R.id.searchTv).performClick();
        Intent profile = AppHost.nextStarted();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(100001L, profile.getLongExtra("param_user_id", 0));

        ((EditText) developer.findViewById(R.id.userIdEt)).setText("abc");
        developer.findViewById(R.id.searchTv).performClick();
        // Non-numeric input starts no activity.
        assertNull(AppHost.nextStarted());
        developer.findViewById(R.id.btn_reset).performClick();
        assertEquals("", ((EditText) developer.findViewById(R.id.userIdEt)).getText().toString());
    }

    // ---- helpers ----

    static Intent awaitStarted() {
        // The array carries the intent out of the lambda; the waitFor result is ignored and the
        // null check below fails the test instead.
        Intent[] next = new Intent[1];
        AppHost.waitFor(() -> (next[0] = AppHost.nextStarted()) != null, 8000);
        assertNotNull("no activity started", next[0]);
        return next[0];
    }

    static WebView webViewOf(Activity page) {
        ViewGroup container = page.findViewById(R.id.webContainerLayout);
        // Takes the first child of the container as the page's WebView.
        return (WebView) container.getChildAt(0);
    }

    static String httpGet(String url) throws Exception {
        // try-with-resources closes the stream; the whole body is read and decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void layout(View v) {
        // Width is exactly 1080 px and height at most 2000 px, then the view is laid out at its
        // measured height. Only rows that fit in that height are bound, so only they have view
        // holders.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    /** Taps row `index` of the options sheet shown in the fragment manager. */
    static void chooseOption(FragmentManager fm, int index) {
        OptionsDialog dialog = null;
        // If several sheets are present, the last one listed is used.
        for (Fragment f : fm.getFragments()) if (f instanceof OptionsDialog) dialog = (OptionsDialog) f;
        assertNotNull("no options sheet", dialog);
        RecyclerView rows = dialog.requireView().findViewById(R.id.optionsRv);
        layout(rows);
        // findViewHolderForAdapterPosition returns null for a row that was not laid out, which
        // makes this line throw.
        rows.findViewHolderForAdapterPosition(index).itemView.performClick();
        AppHost.idle();
    }
}
