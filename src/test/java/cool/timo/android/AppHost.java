package cool.timo.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import cool.timo.android.helper.user.CurrentUserHelper;
import cool.timo.android.inner.network.ApiClient;
import cool.timo.android.inner.network.ApiResponse;
import cool.timo.android.inner.utils.DataStoreUtils;
import cool.timo.android.repository.model.UserInfo;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import stubserver.State;
import stubserver.StubServer;
import stubserver.User;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server replacement: starts the server, points the
 * app's settings at it, launches activities the way Android does and follows the ones the app opens.
 */
public final class AppHost {
    private static StubServer server;

    private AppHost() {
    }

    /** The server replacement, started once per test JVM; the app's settings point at it. */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start();
        }
        // Robolectric restores the system properties after each test, so they are set again each time.
        String base = server.baseUrl();
        System.setProperty(StubServer.PROPERTY, base);
        System.setProperty("timo.api.base", base);
        System.setProperty("timo.giphy.base", base);
        System.setProperty("timo.warehouse.base", base + "dwh/");
        System.setProperty("timo.s3.endpoint", base);
        return server;
    }

    /**
     * A new account with a complete profile on the server, signed in on the device the way the
     * login screens leave it: tokens stored, then the user's info fetched and handed to CurrentUserHelper.
     */
    public static User signIn(String nick) throws Exception {
        State state = server().state();
        User user;
        String[] tokens;
        synchronized (state) {
            user = state.newUser();
            user.nick = nick;
            user.gender = 1;
            user.birthday = "2000-01-01";
            user.country = "US";
            tokens = state.issueTokens(user.id);
        }
        CurrentUserHelper.INSTANCE.updateCurrentUser(null);
        DataStoreUtils.putString("LOGIN_ACCESS_TOKEN", tokens[0]);
        DataStoreUtils.putString("REFRESH_TOKEN", tokens[1]);
        ApiResponse<UserInfo> response = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> ApiClient.INSTANCE.getApiService().fetchMyInfo().await(c));
        UserInfo info = response.getData();
        CurrentUserHelper.INSTANCE.login(info);
        return user;
    }

    /** Starts the activity of the launcher intent, as the home screen does. */
    public static Activity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(launcher);
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity the app asked to start since the last call, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs what is due on the main looper, letting background work (real threads) finish. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (up to the timeout) until the condition holds, running the main looper and its clock. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Draws the activity's window into target/screens/NAME.png (needs @GraphicsMode(NATIVE)). */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = 1080, height = 2340;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
