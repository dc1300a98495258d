/*
 * Drives three in-app web flows under Robolectric against the test server that AppHost starts once
 * for the class. Each test opens a WebActivity, either from a push action through MainActivity or
 * from another screen. It then takes the WebAgent that the activity registered on its WebView as
 * "javaObj" and calls the bridge methods directly. Checks cover the loaded URL, started intents,
 * fragments, EventBus events and whether the activity is finishing. Any bridge call that opens or
 * closes something is followed by AppHost.idle or AppHost.waitFor before its check.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import cool.timo.android.AppHost;
import cool.timo.android.event.OnCaptchaEvent;
import cool.timo.android.ui.main.MainActivity;
import cool.timo.android.ui.settings.AboutActivity;
import cool.timo.android.ui.user.activity.UserDetailActivity;
import cool.timo.android.ui.web.WebActivity;
import cool.timo.android.ui.web.WebAgent;
import cool.timo.android.ui.web.WebBottomDialog;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import stubserver.User;

/**
 * In-app web pages (I1) and the bottom-sheet page (I2). Robolectric's WebView runs no script, so
 * the page's calls into the bridge are made here on the WebAgent the app hands to the page, the
 * way the page's script (served by the server, see ConfigEndpoints) makes them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebJobsTest {

    /**
     * Runs once before any test, so every test can read baseUrl from the same server.
     */
    @BeforeClass
    public static void startServer() {
        AppHost.server();
    }

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void endTest() {
        AppHost.endTest();
    }

    @Test
    public void i1_aWebActionOpensThePageWhoseBridgeKnowsTheUserAndOpensAProfile() throws Exception {
        User me = AppHost.signIn("Webber");
        // The activity is expected to load this URL with "?userId=<signed-in id>&locale="
        // appended; the startsWith check accepts any locale value after that.
        String page = AppHost.server().baseUrl() + "web/activity";
        // The push action JSON names the webView action, and its data holds the page url and a
        // title name.
        WebActivity web = openFromPush("{\"action\":\"webView\",\"data\":{\"url\":\"" + page + "\",\"name\":\"Events\"}}");
        String url = shadowOf(webView(web)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(page + "?userId=" + me.id + "&locale="));
        // The WebView shadow renders nothing, so the same URL is fetched over HTTP to check that
        // the page's script calls the bridge as javaObj.webAction.
        String html = SettingsJobsTest.httpGet(url);
        assertTrue(html.contains("<title>Weekend events</title>") && html.contains("javaObj") && html.contains("webAction"));
        AppHost.screenshot(web, "web-activity-page");

        WebAgent bridge = bridge(webView(web));
        // Container type 0 marks a page shown in the full-screen activity; the bottom-sheet test
        // expects 1.
        assertEquals(0, bridge.getWebViewContainerType());
        assertEquals("1.107", bridge.getAppVersion());
        assertTrue(bridge.isAppWeb());
        JsonObject info = JsonParser.parseString(bridge.getUserInfo()).getAsJsonObject();
        assertEquals("Webber", info.getAsJsonObject("userProfile").get("nick").getAsString());
        String token = info.get("accessToken").getAsString();
        // The access token handed to the page must resolve on the server to the signed-in user.
        assertEquals(Long.valueOf(me.id), AppHost.server().state().userIdForToken(token));

        // Storage calls take JSON with "key" (and "value" to set); an unset key reads as null, and
        // after setting, the same key reads back "1".
        assertNull(bridge.getStorage("{\"key\":\"web_visits\"}"));
        bridge.setStorage("{\"key\":\"web_visits\",\"value\":\"1\"}");
        assertEquals("1", bridge.getStorage("{\"key\":\"web_visits\"}"));

        // The userId arrives as the string "100001", but the profile intent must carry it as the
        // long 100001 under "param_user_id".
        bridge.webAction("{\"action\":\"userHome\",\"data\":{\"userId\":\"100001\",\"source\":\"web\"}}");
        AppHost.idle();
        Intent profile = AppHost.nextStarted();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(100001L, profile.getLongExtra("param_user_id", 0));
        assertEquals("web", profile.getStringExtra("source"));

        // From a full-screen page, finish closes the hosting activity.
        bridge.finish();
        AppHost.idle();
        assertTrue(web.isFinishing());
    }

    @Test
    public void i2_aWebDialogActionOpensThePageInABottomSheetThatClosesFromThePage() throws Exception {
        User me = AppHost.signIn("Sheeter");
        String page = AppHost.server().baseUrl() + "web/activity";
        WebActivity web = openFromPush("{\"action\":\"webView\",\"data\":{\"url\":\"" + page + "\"}}");
        // A 375×500 sheet, dragged from the top, opened from a page that itself sits in the
        // full-screen activity.
        bridge(webView(web)).webAction("{\"action\":\"webDialog\",\"data\":{\"url\":\"" + page
                + "\",\"width\":375,\"height\":500,\"isTopDrag\":true}}");
        AppHost.idle();
        WebBottomDialog sheet = find(web, WebBottomDialog.class);
        assertNotNull("no sheet", sheet);
        // The sheet's WebView is added after the fragment appears, so the test polls for up to
        // 3000 ms.
        AppHost.waitFor(() -> webViewIn(sheet.requireView()) != null, 3000);
        WebView sheetView = webViewIn(sheet.requireView());
        String url = shadowOf(sheetView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(page + "?userId=" + me.id + "&locale="));
        // Height = height/width × screen width.
        View bottom = sheet.requireView().findViewById(cool.timo.android.R.id.bottom_layout);
        int screenWidth = web.getResources().getDisplayMetrics().widthPixels;
        // With a 1080-pixel screen this is 500/375 × 1080 = 1440 pixels, truncated to int.
        assertEquals((int) (500f / 375f * screenWidth), bottom.getLayoutParams().height);

        WebAgent sheetBridge = bridge(sheetView);
        assertEquals(1, sheetBridge.getWebViewContainerType());
        sheetBridge.finish();                        // the page's Close button
        // Here finish only removes the sheet fragment; the activity under it must stay open.
        AppHost.waitFor(() -> !sheet.isAdded(), 3000);
        assertFalse(sheet.isAdded());
        assertFalse(web.isFinishing());
    }

    @Test
    public void theCaptchaPagePassesItsTicketBackAndBackCanBeLeftToThePage() throws Exception {
        AppHost.signIn("Human");
        String captcha = AppHost.server().baseUrl() + "web/captcha?phone=15550001";
        // As the phone login screen opens it when the server asks for a captcha.
        Activity host = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
        // This records a start intent instead of launching, so the next line starts the
        // WebActivity from that intent.
        WebActivity.Companion.startLitaWebView(host, captcha, false);
        WebActivity web = (WebActivity) AppHost.start(AppHost.nextStarted());
        assertTrue(SettingsJobsTest.httpGet(captcha).contains("onCaptchaPass"));
        WebAgent bridge = bridge(webView(web));

        // A page that takes over back gets "Goback()" instead of the activity closing.
        bridge.setBackIntercept(true);
        AppHost.idle();
        // Back is delivered through onKeyUp; with interception on, the page is sent
        // javascript:Goback() and the activity stays open.
        web.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("javascript:Goback()", shadowOf(webView(web)).getLastLoadedUrl());
        assertFalse(web.isFinishing());

        CaptchaReceiver receiver = new CaptchaReceiver();
        List<OnCaptchaEvent> passed = receiver.passed;
        // The receiver is unregistered in finally, so a failed assertion does not leave it
        // subscribed for later tests.
        EventBus.getDefault().register(receiver);
        try {
            // Text that is not JSON must post no event and leave the page open.
            bridge.onCaptchaPass("not json");
            AppHost.idle();
            assertTrue(passed.isEmpty());
            assertFalse(web.isFinishing());
            // Valid JSON posts exactly one OnCaptchaEvent carrying ticket and randstr, and then
            // the activity finishes.
            bridge.onCaptchaPass("{\"ticket\":\"t-1\",\"randstr\":\"r-1\"}");
            AppHost.idle();
            assertEquals(1, passed.size());
            assertEquals("t-1", passed.get(0).getTicket());
            assertEquals("r-1", passed.get(0).getRandstr());
            assertTrue(web.isFinishing());
        } finally {
            EventBus.getDefault().unregister(receiver);
        }
    }

    // ---- helpers ----

    /** Stands where the login screens subscribe to the captcha result. */
    public static final class CaptchaReceiver {
        /**
         * Collects events in arrival order; the test reads it after AppHost.idle.
         */
        final List<OnCaptchaEvent> passed = new ArrayList<>();

        @Subscribe
        public void on(OnCaptchaEvent e) {
            passed.add(e);
        }
    }

    /** Opens the main screen as a tapped push does (its action JSON), and the web page it starts. */
    private static WebActivity openFromPush(String action) {
        // MainActivity reads the push's action JSON from the "notifyAction" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("notifyAction", action);
        AppHost.start(intent);
        Intent[] web = new Intent[1];
        // Each poll drains every started intent and keeps the last WebActivity one, so intents for
        // other screens started on the way are skipped; it gives up after 8000 ms.
        AppHost.waitFor(() -> {
            Intent next;
            while ((next = AppHost.nextStarted()) != null) {
                if (WebActivity.class.getName().equals(next.getComponent().getClassName())) web[0] = next;
            }
            return web[0] != null;
        }, 8000);
        assertNotNull("no web page opened", web[0]);
        // Robolectric only records started intents, so the web activity is started here from the
        // captured one.
        return (WebActivity) AppHost.start(web[0]);
    }

    private static WebView webView(Activity web) {
        return SettingsJobsTest.webViewOf(web);
    }

    /**
     * A depth-first search in child order that returns the first WebView, or null when the tree
     * has none yet.
     */
    private static WebView webViewIn(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webViewIn(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    private static WebAgent bridge(WebView view) {
        // Gives the object the app registered with addJavascriptInterface under "javaObj", the
        // name the page's script uses.
        return (WebAgent) shadowOf(view).getJavascriptInterface("javaObj");
    }

    private static <T extends Fragment> T find(FragmentActivity a, Class<T> type) {
        // Only looks at fragments held directly by this activity's support fragment manager,
        // returning the first of the type or null.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }
}
