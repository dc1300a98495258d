/*
 * Static Android helpers for navigation and sharing: checking whether an activity is still usable,
 * starting activities, clearing stored login tokens before sending the user to login, and opening
 * system settings, WhatsApp, SMS, the share chooser and the browser. Entry paths are strings
 * joined with "#", built by concatEntry and read back by getLastEntry. The settings, share and
 * browser helpers catch any exception so a missing target app does not crash the caller, while
 * startActivity and startLoginActivity let exceptions propagate.
 */
package cool.timo.android.inner.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import cool.timo.android.R;
import cool.timo.android.TimoApplication;
import cool.timo.android.helper.user.CurrentUserHelper;
import cool.timo.android.ui.login.LoginActivity;

import java.lang.ref.WeakReference;

public class ActivityUtil {


    public static final String ENTRY_SEPARATOR = "#";

    /**
     * A null or empty path returns the entry alone, so concatEntry("", "a") gives "a" while
     * concatEntry("a", "b") gives "a#b".
     */
    public static String concatEntry(String path, String entry) {
        if (TextUtils.isEmpty(path)) {
            return entry;
        } else {
            return path + ENTRY_SEPARATOR + entry;
        }
    }

    public static boolean containsEntry(String path, String entry) {
        // Matches a substring of the whole path rather than whole entries, so "home#profile" also
        // matches "file".
        return null != path && path.contains(entry);
    }

    public static String getLastEntry(String path) {
        if (TextUtils.isEmpty(path)) {
            // A null or empty path is returned unchanged.
            return path;
        } else {
            // For "a#b#c" the split yields [a, b, c] and "c" is returned; a path with no separator
            // comes back whole.
            String[] split = path.split(ENTRY_SEPARATOR);
            return split[split.length - 1];
        }
    }

    public static boolean isActivityRunning(Activity activity) {
        if (isFinishing(activity)) {
            return false;
        }
        return true;
    }

    public static void runOnUiThread(Runnable runnable) {
        // Delegates to ThreadExecutor's UI-thread runner.
        ThreadExecutor.runOnUI(runnable);
    }

    public static boolean isFinishing(Activity activity) {
        // A null, finishing or destroyed activity all count as unusable.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isFinishing(WeakReference<Activity> activityRef) {
        // A null reference or one whose activity has been cleared counts as finishing.
        return activityRef == null || isFinishing(activityRef.get());
    }

    public static void startActivity(Context context, Class<? extends Activity> clazz) {
        Intent intent = new Intent(context, clazz);
        context.startActivity(intent);
    }

    public static void startLoginActivity(Context context, String msg) {
        // Removes the three stored login keys before the login screen opens, and logs out the
        // current user with msg afterwards.
        DataStoreUtils.removeValue("LOGIN_ACCESS_TOKEN");
        DataStoreUtils.removeValue("LOGIN_AUTH_DATA");
        DataStoreUtils.removeValue("REFRESH_TOKEN");
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK allows starting from a non-activity context, and CLEAR_TOP removes activities
        // stacked above an existing login screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        CurrentUserHelper.INSTANCE.logout(msg);
    }

    public static void startSettingActivity(Activity activity) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package URI points the system settings screen at this app's own details page.
            Uri uri = Uri.fromParts("package", TimoApplication.Companion.getInstance().getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startWhatsAppShare(Activity activity, String shareContent) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Restricting the package makes the launch throw when WhatsApp is absent, which the
            // catch turns into a not-installed toast.
            intent.setPackage("com.whatsapp");
            intent.putExtra(Intent.EXTRA_TEXT, shareContent);
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtilsKt.showErrorToast(R.string.not_installed_toast);
        }
    }

    public static void startSmsShare(Activity activity, String body) {
        try {
            // A bare "smsto:" URI opens the messaging app with no recipient, and the text travels
            // in the sms_body extra.
            Uri smsToUri = Uri.parse("smsto:");
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            sendIntent.putExtra("sms_body", body);
            activity.startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startSmsShare(Activity activity, String phoneNumber, String body) {
        try {
            // The recipient is appended directly to the smsto scheme, so the message app opens
            // addressed to phoneNumber.
            Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            sendIntent.putExtra("sms_body", body);
            activity.startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startMoreShare(Activity activity, String shareBody, String title) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            intent.setType("text/plain");
            // Wrapping in a chooser shows title and lets the user pick any app that accepts plain
            // text.
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startBrowser(Activity activity, String url) {
        try {
            // Parse or launch failures are swallowed without logging or user feedback.
            Uri webpage = Uri.parse(url);
            Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
            activity.startActivity(myIntent);
        } catch (Exception ignored) {
        }
    }
}
