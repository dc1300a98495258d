// Stand-in for ByteDance AppLog's auto-track hooks (com.bytedance.applog.tracker.Tracker). The
// click, item-click and progress hooks only record the event in AppLog's log; the loadUrl hooks
// load the page, as the real hooks do after noting it.
package com.bytedance.applog.tracker;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Tracker {

    private static final String TAG = "AppLog";

    private Tracker() {
    }

    public static void onClick(View view) {
        Log.d(TAG, "click " + describe(view));
    }

    public static void onClick(DialogInterface dialog, int which) {
        Log.d(TAG, "dialog click " + which);
    }

    public static void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "item click " + describe(view) + " position=" + position);
    }

    public static void onProgressChanged(WebChromeClient client, WebView view, int progress) {
        Log.d(TAG, "web progress " + progress);
    }

    public static void loadUrl(WebView webView, String url) {
        Log.d(TAG, "web load " + url);
        webView.loadUrl(url);
    }

    /** For web views of other kinds: calls the object's public loadUrl(String). */
    public static void loadUrl(Object webView, String url) {
        if (webView instanceof WebView) {
            loadUrl((WebView) webView, url);
            return;
        }
        Log.d(TAG, "web load " + url);
        if (webView == null) return;
        try {
            Method load = webView.getClass().getMethod("loadUrl", String.class);
            load.invoke(webView, url);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            Log.w(TAG, webView.getClass().getName() + " has no public loadUrl(String)", e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        }
    }

    private static String describe(View view) {
        if (view == null) return "null";
        String name = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            try {
                name += "#" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                // an id without a resource name
            }
        }
        return name;
    }
}
