/*
 * Builds one analytics event as a name plus an optional Bundle of parameters, then sends it to any
 * mix of Firebase, the data warehouse, AppsFlyer and Facebook. Each backend is a small enum
 * singleton that implements AnalyticsBehavior. The put methods fill the bundle and return the
 * builder for chaining. Each track method hands the same name and bundle to
 * AnalyticsBehavior.track, which skips empty names, picks the overload with or without parameters
 * and catches any Exception, so a failure in one backend does not stop the next in the chain.
 */
package cool.timo.android.helper.event;

import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import cool.timo.android.TimoApplication;

import java.util.HashMap;

public final class StatisticUtils {


    private String eventName;
    /**
     * Stays null until a put method or putBundle is called, and a null bundle makes every backend
     * use its no-parameter overload.
     */
    private Bundle params;


    public StatisticUtils(String eventName) {
        this.eventName = eventName;
    }

    private void checkBundleNull() {
        if (params == null) params = new Bundle();
    }

    /**
     * When nothing was added yet, the caller's bundle is adopted as it is, so later put calls
     * write into that same object. Otherwise its entries are copied in and overwrite equal keys.
     */
    public StatisticUtils putBundle(Bundle bundle) {
        if (params == null) params = bundle;
        else params.putAll(bundle);
        return this;
    }

    public StatisticUtils putString(String key, String value) {
        checkBundleNull();
        params.putString(key, value);
        return this;
    }

    public StatisticUtils putInt(String key, int value) {
        checkBundleNull();
        params.putInt(key, value);
        return this;
    }

    public StatisticUtils putLong(String key, long value) {
        checkBundleNull();
        params.putLong(key, value);
        return this;
    }

    public StatisticUtils putFloat(String key, float value) {
        checkBundleNull();
        params.putFloat(key, value);
        return this;
    }

    public StatisticUtils putDouble(String key, double value) {
        checkBundleNull();
        params.putDouble(key, value);
        return this;
    }

    public StatisticUtils trackFirebase() {
        doTrack(FirebaseAnalyticProxy.INSTANCE);
        return this;
    }

    public StatisticUtils trackDataWarehouse() {
        doTrack(DataWarehouseAnalyticProxy.INSTANCE);
        return this;
    }

    public StatisticUtils trackAppsFlyer() {
        doTrack(AppsFlyerAnalyticProxy.INSTANCE);
        return this;
    }

    public StatisticUtils trackFaceBook() {
        doTrack(FaceBookAnalyticProxy.INSTANCE);
        return this;
    }

    /**
     * Sends only to Firebase and the data warehouse, while trackAllNew also sends to AppsFlyer and
     * then Facebook.
     */
    public void trackAll() {
        trackFirebase()
                .trackDataWarehouse();
    }

    public void trackAllNew() {
        trackFirebase()
                .trackDataWarehouse()
                .trackAppsFlyer()
                .trackFaceBook();
    }

    private void doTrack(AnalyticsBehavior behavior) {
        if (behavior == null) return;
        behavior.track(eventName, params);
    }

    private enum FirebaseAnalyticProxy implements AnalyticsBehavior {
        INSTANCE;

        private FirebaseAnalytics firebaseAnalytics;

        /**
         * Runs once, on first use of this enum, so the application instance must already exist by
         * the first Firebase track call.
         */
        FirebaseAnalyticProxy() {
            firebaseAnalytics = FirebaseAnalytics.getInstance(TimoApplication.Companion.getInstance());
        }

        @Override
        public void trackEvent(String eventName) {
            firebaseAnalytics.logEvent(eventName, null);
        }

        @Override
        public void trackEvent(String eventName, Bundle params) {
            firebaseAnalytics.logEvent(eventName, params);
        }
    }

    private enum DataWarehouseAnalyticProxy implements AnalyticsBehavior {
        INSTANCE;


        @Override
        public void trackEvent(String eventName) {
            DwhAnalyticUtil.getInstance().trackEvent(eventName);
        }

        /**
         * Every value is turned into text with String.valueOf, so putInt("count", 3) arrives as
         * "3" and a null value as "null".
         */
        @Override
        public void trackEvent(String eventName, Bundle params) {
            if (params == null) {
                trackEvent(eventName);
            } else {
                HashMap<String, String> stringMap = new HashMap<>();
                for (String s : params.keySet()) {
                    stringMap.put(s, String.valueOf(params.get(s)));
                }
                DwhAnalyticUtil.getInstance().trackEvent(eventName, stringMap);
            }

        }
    }

    private enum AppsFlyerAnalyticProxy implements AnalyticsBehavior {
        INSTANCE;

        @Override
        public void trackEvent(String eventName) {
            AppsFlyerLib.getInstance().logEvent(TimoApplication.Companion.getInstance(), eventName, null);
        }

        @Override
        public void trackEvent(String eventName, Bundle params) {
            if (params == null) {
                trackEvent(eventName);
            } else {
                // Unlike in the data-warehouse proxy, values are passed on with their own types,
                // not turned into strings.
                HashMap<String, Object> stringMap = new HashMap<>();
                for (String s : params.keySet()) {
                    stringMap.put(s, params.get(s));
                }
                AppsFlyerLib.getInstance().logEvent(TimoApplication.Companion.getInstance(), eventName, stringMap);
            }

        }
    }

    private enum FaceBookAnalyticProxy implements AnalyticsBehavior {
        INSTANCE;

        @Override
        public void trackEvent(String eventName) {
            // A new AppEventsLogger is created on each call rather than kept in the enum.
            AppEventsLogger.newLogger(TimoApplication.Companion.getInstance()).logEvent(eventName);
        }

        @Override
        public void trackEvent(String eventName, Bundle params) {
            if (params == null) {
                trackEvent(eventName);
            } else {
                AppEventsLogger.newLogger(TimoApplication.Companion.getInstance()).logEvent(eventName, params);
            }

        }
    }

    public interface AnalyticsBehavior {

        void trackEvent(String eventName);

        void trackEvent(String eventName, Bundle params);

        default void track(String eventName, Bundle params) {
            if (TextUtils.isEmpty(eventName)) return;
            try {
                // An empty bundle counts as no parameters, so new
                // StatisticUtils("open").trackAll() with nothing put reaches
                // trackEvent(eventName). The null checks inside the two-argument overloads matter
                // only when those are called directly.
                if (params == null || params.size() == 0) {
                    trackEvent(eventName);
                } else {
                    trackEvent(eventName, params);
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }


    }
}
