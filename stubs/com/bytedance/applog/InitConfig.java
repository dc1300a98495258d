// Stand-in for ByteDance AppLog's InitConfig (com.bytedance.applog): the settings AppLog.init
// reads.
package com.bytedance.applog;

import com.bytedance.applog.picker.Picker;

/**
 * This stub's AppLog reads only aid, channel and logger; the other settings are stored and have no
 * effect, unlike in the SDK.
 */
public class InitConfig {

    private final String aid;
    private final String channel;
    private int uriConfig;
    private ILogger logger;
    private Picker picker;
    private boolean abEnable;
    private boolean autoTrackEnabled;
    private boolean autoStart;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }

    /** Which of the SDK's server regions to report to (no report leaves this process here). */
    public InitConfig setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
        return this;
    }

    public InitConfig setLogger(ILogger logger) {
        this.logger = logger;
        return this;
    }

    public ILogger getLogger() {
        return logger;
    }

    public InitConfig setPicker(Picker picker) {
        this.picker = picker;
        return this;
    }

    public InitConfig setAbEnable(boolean abEnable) {
        this.abEnable = abEnable;
        return this;
    }

    public InitConfig setAutoTrackEnabled(boolean autoTrackEnabled) {
        this.autoTrackEnabled = autoTrackEnabled;
        return this;
    }

    public InitConfig setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
        return this;
    }
}
