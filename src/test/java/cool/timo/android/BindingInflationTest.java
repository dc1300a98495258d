/*
 * Checks that every generated class ending in Binding in the databinding package inflates with the
 * app theme and yields a root view. It finds those classes by reading a class-path directory,
 * calls each one's static inflate by reflection, and collects failures instead of stopping at the
 * first one. The stub server is started once for the class, and each test ends through
 * AppHost.endTest.
 */
package cool.timo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import org.robolectric.RuntimeEnvironment;
import androidx.viewbinding.ViewBinding;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Every Binding class of the build inflates its layout with the app theme and finds each view it binds.
 * The app's own Application hosts it, with its settings pointed at the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingInflationTest {

    @BeforeClass
    public static void startServer() {
        AppHost.server();
    }

    @After
    public void endTest() {
        AppHost.endTest();
    }

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // Wrapping the application in R.style.AppTheme makes theme attribute lookups in the
        // layouts resolve against the app theme.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // The class files are listed from the directory that holds this package on the class path;
        // new File(URI) accepts only a file URI, so this works only when that resource is a plain
        // directory and not inside a jar.
        File dir = new File(ViewBinding.class.getClassLoader()
                .getResource("cool/timo/android/databinding").toURI());
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (String name : dir.list()) {
            // The suffix check drops inner classes, for example FooBinding$Inner.class, and every
            // non-binding class in the directory.
            if (!name.endsWith("Binding.class")) continue;
            Class<?> type = Class.forName("cool.timo.android.databinding." + name.replace(".class", ""));
            try {
                Object binding;
                try {
                    // Most bindings have inflate(LayoutInflater), but a merge-rooted layout only
                    // gets inflate(LayoutInflater, ViewGroup), so the fallback gives it a
                    // FrameLayout parent.
                    Method inflate = type.getMethod("inflate", LayoutInflater.class);
                    binding = inflate.invoke(null, inflater);
                } catch (NoSuchMethodException merge) {
                    Method inflate = type.getMethod("inflate", LayoutInflater.class, android.view.ViewGroup.class);
                    binding = inflate.invoke(null, inflater, new FrameLayout(inflater.getContext()));
                }
                assertTrue(type.getSimpleName(), ((ViewBinding) binding).getRoot() != null);
                inflated++;
            } catch (Throwable e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                failures.add(type.getSimpleName() + ": " + cause);
            }
        }
        // Using the joined failure list as the message names every broken binding; the inflated >
        // 0 check stops an empty directory from passing.
        assertEquals(String.join("\n", failures), 0, failures.size());
        assertTrue(inflated > 0);
    }
}
