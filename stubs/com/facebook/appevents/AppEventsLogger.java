// Stand-in for the Facebook SDK's AppEventsLogger (com.facebook.appevents). Nothing is sent: each
// event is only written to the log.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.d(TAG, eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.d(TAG, eventName + " " + parameters);
    }
}
