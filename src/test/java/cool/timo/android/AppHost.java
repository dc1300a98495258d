package cool.timo.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import com.yalantis.ucrop.UCrop;
import cool.timo.android.helper.user.CurrentUserHelper;
import cool.timo.android.inner.network.ApiClient;
import cool.timo.android.inner.network.ApiResponse;
import cool.timo.android.inner.utils.DataStoreUtils;
import cool.timo.android.repository.model.UserInfo;
import cool.timo.android.ui.main.MainActivity;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import stubserver.Images;
import stubserver.State;
import stubserver.StubServer;
import stubserver.User;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
            // an avatar, as the profile's creation gives every account
            user.avatar = server().files().put("seed", "avatar/" + user.id + ".png", "image/png", Images.avatarPng(160, "#4FC3F7"));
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
            Activity activity = setup((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates, starts and resumes the activity, and hands back its controller; closeScreens closes it. */
    public static <T extends Activity> ActivityController<T> setup(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller;
    }

    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /**
     * Closes every screen started here, as a device does at the end of a session: Robolectric keeps a
     * finished screen alive, and with it the room timers of its view model, which would act for the
     * next test's user.
     */
    public static void closeScreens() {
        closeScreens(false);
    }

    /** Closes the screens the app has finished, as a device does right after finish(). */
    public static void closeFinished() {
        closeScreens(true);
    }

    private static void closeScreens(boolean finishedOnly) {
        for (java.util.Iterator<ActivityController<? extends Activity>> i = started.iterator(); i.hasNext(); ) {
            ActivityController<? extends Activity> c = i.next();
            if (finishedOnly && !c.get().isFinishing()) continue;
            if (!c.get().isDestroyed()) c.close();
            i.remove();
        }
        idle();
    }

    /**
     * Ends a test so that nothing of it reaches the next: signs out, closes the screens, waits until
     * the app's HTTP calls have ended (300 ms with none), runs on the main thread what they posted there
     * (a 100002 answer's move to the login screen, say) and drops the activities that this started.
     * Fails when the calls go on for 15 s.
     */
    public static void endTest() {
        if (CurrentUserHelper.INSTANCE.isLogin()) CurrentUserHelper.INSTANCE.logout("test");
        closeScreens();
        long[] quietSince = {0};
        boolean ended = waitFor(() -> {
            if (!apiCalls().isEmpty()) quietSince[0] = 0;
            else if (quietSince[0] == 0) quietSince[0] = System.currentTimeMillis();
            return quietSince[0] > 0 && System.currentTimeMillis() - quietSince[0] >= 300;
        }, 15000);
        List<String> out = new ArrayList<>();
        for (okhttp3.Call call : apiCalls()) out.add(call.request().url().encodedPath());
        idle();
        closeScreens();
        while (nextStarted() != null) { }
        // a screen left open keeps polling: it is to be started through setup() or start()
        assertTrue("the app's HTTP calls went on after the test: " + out, ended);
    }

    /**
     * The app's API calls queued or running, from the dispatcher of the client that ApiClient builds inside
     * its service's Retrofit. The queue is read first, so a call it hands on meanwhile is still counted.
     */
    public static List<okhttp3.Call> apiCalls() {
        Object handler = java.lang.reflect.Proxy.getInvocationHandler(ApiClient.INSTANCE.getApiService());
        try {
            for (java.lang.reflect.Field f : handler.getClass().getDeclaredFields()) {
                if (f.getType() != retrofit2.Retrofit.class) continue;
                f.setAccessible(true);
                okhttp3.Dispatcher dispatcher = ((okhttp3.OkHttpClient) ((retrofit2.Retrofit) f.get(handler)).callFactory()).dispatcher();
                List<okhttp3.Call> calls = new ArrayList<>(dispatcher.queuedCalls());
                calls.addAll(dispatcher.runningCalls());
                return calls;
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no Retrofit behind the API service");
    }

    /** Waits for the room to show in the main screen's home list, then taps its row. */
    public static void clickRoomInList(MainActivity main, long roomId) {
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("main_home").requireView()
                .findViewById(cool.timo.android.R.id.recyclerView);
        cool.timo.android.ui.main.adapter.RoomRecommendListAdapter adapter =
                (cool.timo.android.ui.main.adapter.RoomRecommendListAdapter) list.getAdapter();
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        // found again on each try: the list may refresh (and move the row) while it is scrolled to
        assertTrue("room " + roomId + " listed", waitFor(() -> {
            int pos = -1;
            for (int i = 0; i < adapter.getDatas().size(); i++) {
                if (((cool.timo.android.repository.model.RoomRecommend) adapter.getDatas().get(i)).getRoomId() == roomId) pos = i + adapter.getHeadersCount();
            }
            if (pos < 0) return false;
            holder[0] = list.findViewHolderForAdapterPosition(pos);
            if (holder[0] == null) list.scrollToPosition(pos);
            return holder[0] != null;
        }, 10000));
        holder[0].itemView.performClick();
        idle();
    }

    /** Creates the main screen as the app opens it after sign-in, with the microphone already granted. */
    public static MainActivity openMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = (MainActivity) start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        idle();
        return main;
    }

    /** Waits (5 s) for the app to start an activity of the given class, skipping others; fails if none. */
    public static Intent expectStarted(Class<?> type) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent i = nextStarted();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) next[0] = i;
            return next[0] != null;
        }, 5000);
        assertNotNull(type.getSimpleName() + " was started", next[0]);
        return next[0];
    }

    /** Plays the gallery and the cropper: a picked PNG, cropped as is, handed back to the host. */
    public static void pickImage(Activity host) throws Exception {
        ShadowActivity shadow = shadowOf(host);
        ShadowActivity.IntentForResult chooser = nextForResult(shadow, Intent.ACTION_CHOOSER);
        assertNotNull("the gallery was asked for", chooser);
        File src = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked-" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(src)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(src)));
        idle();
        ShadowActivity.IntentForResult crop = nextForResult(shadow, "com.yalantis.ucrop.UCropActivity");
        assertNotNull("the cropper was started", crop);
        Uri out = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.copy(src.toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        idle();
    }

    /** The next activity started for a result whose action or class is `what` (earlier ones are skipped). */
    private static ShadowActivity.IntentForResult nextForResult(ShadowActivity shadow, String what) {
        for (ShadowActivity.IntentForResult i; (i = shadow.getNextStartedActivityForResult()) != null; ) {
            if (what.equals(i.intent.getAction()) || (i.intent.getComponent() != null && what.equals(i.intent.getComponent().getClassName()))) return i;
        }
        return null;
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
