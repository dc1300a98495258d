// Stand-in for ByteDance AppLog / DataRangers (com.bytedance.applog.AppLog). Nothing is sent:
// events and profile / header updates are written to the log (and to the InitConfig's logger).
// The device id is derived from the device's ANDROID_ID and the app id; the session id is a
// random UUID made at init, kept for the process. With no A/B test server, every A/B config is
// its default value.
package com.bytedance.applog;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

public final class AppLog {

    private static final String TAG = "AppLog";

    private static volatile InitConfig config;
    private static volatile String did;
    private static volatile String ssid;
    private static volatile String userUniqueId;

    private AppLog() {
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (RuntimeException ignored) {
            // no settings provider
        }
        String seed = (androidId == null ? context.getPackageName() : androidId) + "/" + initConfig.getAid();
        did = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
        if (ssid == null) ssid = UUID.randomUUID().toString();
        record("init aid=" + initConfig.getAid() + " channel=" + initConfig.getChannel() + " did=" + did);
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
        record("user_unique_id=" + id);
    }

    public static void onEventV3(String event) {
        record("event " + event);
    }

    public static void onEventV3(String event, JSONObject params) {
        record("event " + event + " " + params);
    }

    public static void setHeaderInfo(HashMap<String, Object> custom) {
        record("header " + custom);
    }

    public static void profileSet(JSONObject profile) {
        record("profile_set " + profile);
    }

    /** The value of an A/B test parameter; there is no A/B server, so always the default. */
    public static <T> T getAbConfig(String key, T defaultValue) {
        return defaultValue;
    }

    /** Session id, null before init. */
    public static String getSsid() {
        return ssid;
    }

    /** Device id, null before init. */
    public static String getDid() {
        return did;
    }

    static void record(String message) {
        String line = userUniqueId == null ? message : message + " uid=" + userUniqueId;
        InitConfig c = config;
        if (c != null && c.getLogger() != null) {
            c.getLogger().log(line, null);
        } else {
            Log.d(TAG, line);
        }
    }
}
