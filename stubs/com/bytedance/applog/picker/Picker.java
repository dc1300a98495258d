// Stand-in for ByteDance AppLog's Picker (com.bytedance.applog.picker), the SDK's on-screen
// element picker for defining events; it has no screen here and only holds its settings.
package com.bytedance.applog.picker;

import android.app.Application;

import com.bytedance.applog.InitConfig;

public class Picker {

    private final Application application;
    private final InitConfig config;

    public Picker(Application application, InitConfig config) {
        this.application = application;
        this.config = config;
    }
}
