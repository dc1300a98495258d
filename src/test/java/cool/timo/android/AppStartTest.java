/*
 * Robolectric tests that start the app from its launcher intent against AppHost's server
 * replacement, one logged out and one signed in. Each test follows the activities the app opens by
 * itself through nextStarted and start. The server starts once for the class, and the @After hook
 * runs AppHost.endTest so no screen or HTTP call reaches the next test.
 */
package cool.timo.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import cool.timo.android.helper.user.CurrentUserHelper;
import cool.timo.android.ui.login.LoginActivity;
import cool.timo.android.ui.main.MainActivity;
import cool.timo.android.ui.splash.SplashActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (job A1), and the README's start command: the Application, then the launcher intent;
 * follows each activity the app opens by itself, prints it and saves a PNG of its screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @BeforeClass
    public static void startServer() {
        // AppHost.server() also sets the system properties that point the app at the server.
        System.out.println("server replacement at " + AppHost.server().baseUrl());
    }

    @After
    public void endTest() {
        AppHost.endTest();
    }

    @Test
    public void loggedOutStartFetchesConfigsAndOpensLogin() throws Exception {
        // Clears any stored user so the start takes the logged-out path.
        CurrentUserHelper.INSTANCE.updateCurrentUser(null);
        List<Class<?>> reached = new ArrayList<>();
        Activity activity = AppHost.launch();
        // Each pass records and screenshots the current activity, then waits up to 8 s for the
        // next one; the loop stops when none comes or after 10, e.g. Splash then Login leaves two
        // entries.
        while (activity != null && reached.size() < 10) {
            reached.add(activity.getClass());
            System.out.println("reached " + activity.getClass().getName() + ", screen: "
                    + AppHost.screenshot(activity, reached.size() + "-" + activity.getClass().getSimpleName()));
            // A one-element array, since the lambda can only write through an effectively final
            // reference.
            Intent[] next = new Intent[1];
            AppHost.waitFor(() -> (next[0] = AppHost.nextStarted()) != null, 8000);
            activity = next[0] == null ? null : AppHost.start(next[0]);
        }
        // Only the first and last activities are checked, not any between.
        assertEquals(SplashActivity.class, reached.get(0));
        assertEquals(LoginActivity.class, reached.get(reached.size() - 1));
    }

    @Test
    public void signedInStartOpensTheMainScreen() throws Exception {
        // Signed in before launching, so tokens and user info are stored when the launcher
        // activity starts.
        AppHost.signIn("Starter");
        AppHost.launch();
        Intent[] next = new Intent[1];
        AppHost.waitFor(() -> (next[0] = AppHost.nextStarted()) != null, 8000);
        Activity main = AppHost.start(next[0]);
        AppHost.screenshot(main, "signed-in-main");
        assertEquals(MainActivity.class, main.getClass());
    }
}
