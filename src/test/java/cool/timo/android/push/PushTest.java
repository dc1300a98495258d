/*
 * Feeds hand-built data messages straight into the app's messaging service under Robolectric and
 * checks what the user would see. Each test signs a user in through AppHost, optionally opens
 * screens by starting the intents AppHost.nextStarted hands back, then calls onMessageReceived on
 * a service made by Robolectric.setupService. The outcome is read either from the window's decor
 * view, where banner searches for the in-app banner, or from the shadow NotificationManager, whose
 * posted notifications are unwrapped with shadowOf to replay a tap. chatPush, profilePush and
 * roomUserJson build every message the tests send, and each message's embedded user is the LUNA
 * account.
 */
package cool.timo.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.firebase.messaging.RemoteMessage;
import com.timo.action.ActionUtils;
import cool.timo.android.AppHost;
import cool.timo.android.R;
import cool.timo.android.helper.notification.AppFirebaseMessagingService;
import cool.timo.android.helper.notification.FirebaseNotificationMessage;
import cool.timo.android.helper.user.CurrentUserHelper;
import cool.timo.android.repository.db.DBConversation;
import cool.timo.android.ui.chat.ChatActivity;
import cool.timo.android.ui.main.MainActivity;
import cool.timo.android.ui.room.VoiceRoomActivity;
import cool.timo.android.ui.splash.SplashActivity;
import cool.timo.android.ui.user.activity.UserDetailActivity;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.Room;
import stubserver.User;

/**
 * Receive a push (K2): a data message given to the app's messaging service, as the push service
 * gives it; in the foreground over a room the in-app banner, in the background a system
 * notification that opens the splash; both routed through the action router.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Seeded user ids on the stub server; LUNA is also the userId inside every push's embedded
     * user JSON and the target of every chat action, so the tests compare intent extras against
     * it.
     */
    private static final long LUNA = 100001;
    private static final long KAI = 100002;
    private static final long OMAR = 100004;

    @BeforeClass
    public static void startServer() {
        // Runs once before any test, so the shared server is in place before the first sign-in.
        AppHost.server();
    }

    @Before
    public void followThisTestsApplication() {
        // Robolectric makes a new Application per test in one process; the activity list of the
        // utility library follows the first one unless told of the new one.
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        // No one signed in on the device yet.
        CurrentUserHelper.INSTANCE.updateCurrentUser(null);
    }

    @After
    public void endTest() {
        // JUnit runs this after every test even when an assertion fails, so a broken test still
        // leaves AppHost in a state the next test's sign-in can use.
        AppHost.endTest();
    }

    @Test
    public void foregroundPushOverARoomShowsTheBannerAndATapOpensTheChat() throws Exception {
        User me = AppHost.signIn("Pusher");
        Activity main = toMainScreen();
        // Room 5002 comes from the server's seeded state; its id and seq are spliced into a
        // voiceRoom action and run through ActionUtils, the same router that push taps go through.
        Room room = AppHost.server().state().room(5002);
        ActionUtils.doActionByJson(main, "{\"action\":\"voiceRoom\",\"data\":{\"roomId\":" + room.id
                + ",\"seq\":\"" + room.seq + "\"}}", "test");
        Intent[] next = new Intent[1];
        // nextStarted hands each started intent out once, so the lambda stores what it got in the
        // one-element array instead of asking again after the wait; 8000 is the limit in
        // milliseconds.
        AppHost.waitFor(() -> (next[0] = AppHost.nextStarted()) != null, 8000);
        assertEquals(VoiceRoomActivity.class.getName(), next[0].getComponent().getClassName());
        // Robolectric does not launch started activities by itself, so the room screen is started
        // by hand and kept as the activity the banner must appear over.
        Activity roomScreen = AppHost.start(next[0]);

        // setupService creates the service and runs its onCreate; the token is given before the
        // push so the last assertion can check that it reached the server for this user.
        AppFirebaseMessagingService service = Robolectric.setupService(AppFirebaseMessagingService.class);
        service.onNewToken("push-token-1");
        // The push arrives with the room screen in front; foregroundPushAwayFromARoomShowsNothing
        // sends the same kind of push over the main screen for the opposite result.
        service.onMessageReceived(chatPush("n-1", "Luna", "Are you still in the room?"));

        // The banner slides in over the room for a few seconds; the user taps it while it shows.
        View banner = banner(roomScreen, "Luna");
        assertNotNull("banner over the room", banner);
        assertEquals("Are you still in the room?",
                ((TextView) banner.findViewById(R.id.contentTv)).getText().toString());
        banner.performClick();
        // Any work the tap posted to the main looper, such as starting the chat, runs during idle,
        // before the started intent is read.
        AppHost.idle();
        Intent chat = AppHost.nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen receives a Parcelable DBConversation under "data"; its target id must be
        // the userId from the push's action JSON, compared as a string.
        DBConversation conversation = chat.getParcelableExtra("data");
        assertEquals(String.valueOf(LUNA), conversation.getTargetId());
        // Searching again after the tap must find no child with this title, showing the banner was
        // taken off the window.
        assertNull("the banner is gone after the tap", banner(roomScreen, "Luna"));
        // The token the push service handed over reached the server for this user.
        assertTrue(AppHost.waitFor(() -> "push-token-1".equals(me.pushToken), 5000));
    }

    @Test
    public void backgroundPushPostsANotificationWhoseTapOpensTheSplashAndThenTheAction() throws Exception {
        // No screen is opened after sign-in, which is the background case: the push has no
        // activity to draw a banner on.
        AppHost.signIn("Sleeper");
        AppFirebaseMessagingService service = Robolectric.setupService(AppFirebaseMessagingService.class);
        service.onMessageReceived(profilePush("n-2", LUNA));
        // idle runs the posted work so the notification is posted before the shadow manager is
        // queried.
        AppHost.idle();

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        // Exactly one notification, whose title and text come from the push's title and body
        // fields: "Luna" and "Luna started a room", as set in profilePush.
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("Luna", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Luna started a room", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // getSavedIntent unwraps the PendingIntent behind the notification, so the tap can be
        // replayed without a system shade.
        Intent tapped = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tapped.getComponent().getClassName());
        // The splash starts the main screen, and the main screen then starts the profile for the
        // userHome action; each hop is started by hand and checked by class name.
        AppHost.start(tapped);
        Intent[] next = new Intent[1];
        AppHost.waitFor(() -> (next[0] = AppHost.nextStarted()) != null, 8000);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        AppHost.start(next[0]);
        Intent user = AppHost.nextStarted();
        assertEquals(UserDetailActivity.class.getName(), user.getComponent().getClassName());
        // 0 is the default, so a missing extra fails the comparison with LUNA instead of throwing.
        assertEquals(LUNA, user.getLongExtra("param_user_id", 0));
    }

    /** Each push is handled by a new service, whose count starts again: the notification opens the newest push. */
    @Test
    public void aPushFromANewServiceReplacesTheNotificationAndItsTapOpensTheNewPush() throws Exception {
        AppHost.signIn("Sleeper");
        // Two service instances, one per push; the KAI push is handled last.
        Robolectric.setupService(AppFirebaseMessagingService.class).onMessageReceived(profilePush("n-4", LUNA));
        Robolectric.setupService(AppFirebaseMessagingService.class).onMessageReceived(profilePush("n-5", KAI));
        AppHost.idle();

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        // One notification left after two posts means the second replaced the first rather than
        // being added beside it.
        assertEquals(1, posted.size());
        // The tap carries the whole FirebaseNotificationMessage under "notification", so its id
        // and action can be checked on the message the tap would open.
        FirebaseNotificationMessage tapped = shadowOf(posted.get(0).contentIntent).getSavedIntent().getParcelableExtra("notification");
        assertEquals("n-5", tapped.getNotifyId());
        // The action JSON embeds the user id, so it must contain KAI's id, 100002; the action
        // itself doubles as the failure message.
        assertTrue(tapped.getAction(), tapped.getAction().contains(String.valueOf(KAI)));
    }

    /** One service: a push whose avatar is still loading, then one without; each notification opens its own push. */
    @Test
    public void aPushWhoseAvatarIsLoadingKeepsItsOwnTapWhenAnotherArrives() throws Exception {
        AppHost.signIn("Sleeper");
        AppFirebaseMessagingService service = Robolectric.setupService(AppFirebaseMessagingService.class);
        // Only this push carries an avatar, served from the stub server, and a second push reaches
        // the same service right after it.
        service.onMessageReceived(profilePush("n-6", OMAR, AppHost.server().baseUrl() + "s3/upload/omar.png"));
        service.onMessageReceived(chatPush("n-7", "Luna", "Hello"));

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The two posts can complete in either order, so the test waits up to 8 s for both instead
        // of idling once.
        assertTrue(AppHost.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 2, 8000));
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // Each notification's shown text must equal the body of the message its tap opens; a
            // tap tied to the other push would carry the other body.
            FirebaseNotificationMessage opened = shadowOf(n.contentIntent).getSavedIntent().getParcelableExtra("notification");
            assertEquals(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString(), opened.getBody());
        }
    }

    /** The banner belongs to the room screen: in the foreground elsewhere the push shows nothing. */
    @Test
    public void foregroundPushAwayFromARoomShowsNothing() throws Exception {
        AppHost.signIn("Browser");
        // The main screen is in front, not a room: the case where neither a banner nor a system
        // notification appears.
        Activity main = toMainScreen();
        AppFirebaseMessagingService service = Robolectric.setupService(AppFirebaseMessagingService.class);
        service.onMessageReceived(chatPush("n-3", "Luna", "Hello"));
        AppHost.idle();

        assertNull(banner(main, "Luna"));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Zero notifications confirms the foreground push was not turned into a system
        // notification either.
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    private static Activity toMainScreen() {
        // Launches the app and starts the first screen it asks for; with a user signed in, callers
        // treat that as the main screen.
        AppHost.launch();
        Intent[] next = new Intent[1];
        AppHost.waitFor(() -> (next[0] = AppHost.nextStarted()) != null, 8000);
        return AppHost.start(next[0]);
    }

    /**
     * Builds a data-only message: notifyId, notifyType "chat", title and body, a JSON action for
     * the router and a JSON data block holding the sender.
     */
    private static RemoteMessage chatPush(String id, String title, String body) {
        Map<String, String> data = new HashMap<>();
        data.put("notifyId", id);
        data.put("notifyType", "chat");
        data.put("title", title);
        data.put("body", body);
        // The chat action always targets LUNA, whatever title is passed; the avatar URL points at
        // the stub server's upload path.
        data.put("action", "{\"action\":\"chat\",\"data\":{\"userId\":" + LUNA + ",\"userName\":\"Luna\","
                + "\"userAvatarUrl\":\"" + AppHost.server().baseUrl() + "s3/upload/luna.png\"}}");
        data.put("data", "{\"user\":" + roomUserJson() + "}");
        return new RemoteMessage.Builder("app@fcm").setData(data).build();
    }

    /** A push that opens the user's profile, titled "Luna". */
    private static RemoteMessage profilePush(String id, long userId) {
        return profilePush(id, userId, null);
    }

    private static RemoteMessage profilePush(String id, long userId, String avatar) {
        Map<String, String> data = new HashMap<>();
        // With a null avatar the key is left out of the map entirely, so the message has no avatar
        // field at all rather than an empty one.
        if (avatar != null) data.put("avatar", avatar);
        data.put("notifyId", id);
        data.put("notifyType", "room");
        data.put("title", "Luna");
        data.put("body", "Luna started a room");
        // userId is a quoted string in this action, while chatPush's action gives it as a number.
        data.put("action", "{\"action\":\"userHome\",\"data\":{\"userId\":\"" + userId + "\"}}");
        data.put("data", "{\"user\":" + roomUserJson() + "}");
        return new RemoteMessage.Builder("app@fcm").setData(data).build();
    }

    private static String roomUserJson() {
        // The same user object for both builders, always the LUNA id, with its avatar on the stub
        // server.
        return "{\"avatar\":\"" + AppHost.server().baseUrl() + "s3/upload/luna.png\",\"gender\":2,"
                + "\"nick\":\"Luna\",\"userId\":" + LUNA + "}";
    }

    /** The banner: a view the notification manager put straight on the window, with this title. */
    private static View banner(Activity activity, String title) {
        // Only direct children of the decor view are checked, since the banner is attached to the
        // window and not inside the content layout.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            TextView t = child.findViewById(R.id.titleTv);
            // A child counts as the banner only if it holds both a titleTv and a spaceView and the
            // title matches exactly, so other window views with a title are skipped.
            if (t != null && child.findViewById(R.id.spaceView) != null && title.equals(t.getText().toString())) {
                return child;
            }
        }
        return null;
    }
}
