/*
 * Builds the data-warehouse user profile from the signed-in user, or a visitor when there is none,
 * adds device details, and hands it to DwhConfig, AppsFlyer and RangersAppLogUtil. The other
 * methods pass straight through to DwhConfig for initialisation, the upload thread, event checks
 * and server time. One shared instance is reached through getInstance.
 */
package cool.timo.android.helper.event;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.lanrario.datawarehouse.DwhConfig;
import com.lanrario.datawarehouse.data.DwhUser;
import com.lanrario.datawarehouse.util.DeviceUtil;

import cool.timo.android.inner.utils.DeviceUtils;
import cool.timo.android.repository.model.CurrentUser;

public class DwhAnalyticHelp {
    /**
     * Declared volatile so the double-checked locking in getInstance gives other threads a fully
     * built instance.
     */
    private static volatile DwhAnalyticHelp mDwhHelper;

    public static DwhAnalyticHelp getInstance() {
        if (mDwhHelper == null) {
            synchronized (DwhAnalyticHelp.class) {
                if (mDwhHelper == null) {
                    mDwhHelper = new DwhAnalyticHelp();
                }
            }
        }
        return mDwhHelper;
    }

    public void createDwhUser(CurrentUser currentUser) {
        Log.i("MyApplication", "createDwhUser currentUser : " + currentUser);
        DwhUser dwhUser = new DwhUser();
        // A signed-in user supplies the token and uid, and its numeric id becomes the AppsFlyer
        // customer id as a string, e.g. 42 becomes "42". With no user the profile is marked
        // "visitor" and the AppsFlyer customer id is set to null.
        if (currentUser != null) {
            dwhUser.setToken(currentUser.getAccessToken());
            dwhUser.setUid(currentUser.getUserId());
            AppsFlyerLib.getInstance().setCustomerUserId("" + currentUser.getUserId());
        } else {
            dwhUser.setTimoStatus("visitor");
            AppsFlyerLib.getInstance().setCustomerUserId(null);
        }
        dwhUser.setTimeZone(String.valueOf(DeviceUtil.getTimeZoneOffsetInHour()));
        dwhUser.setAppVersion("1.107");
        dwhUser.setVersionCode(String.valueOf(69));
        dwhUser.setOs("Android");
        dwhUser.setOsVersion(Build.VERSION.RELEASE);
        dwhUser.setDevice(DeviceUtil.getPhoneModelName());
        dwhUser.setDeviceLanguage(DeviceUtil.getDeviceLanguage());
        dwhUser.setDeviceId(DeviceUtils.getKeychainId());
        dwhUser.setGaid(DeviceUtils.getDeviceId());
        dwhUser.setAndroidId(DeviceUtils.getAndroidId());
        // After DwhConfig gets the profile, the same user, null included, goes to
        // RangersAppLogUtil.trackUser so both pipelines describe the same user.
        DwhConfig.createDwhUser(dwhUser);
        //同样设置到RangersAppLog
        RangersAppLogUtil.getInstance().trackUser(currentUser);
    }

    public void updateProperty(String property) {
        DwhConfig.updateProperty(property);
    }

    public void init(Application context) {
        DwhConfig.init(context);
    }

    public void startDwhThread() {
        DwhConfig.startDwhThread();
    }

    public void checkDwhEvent(boolean forceUpload) {
        DwhConfig.checkDwhEvent(forceUpload);
    }

    public void exit() {
        DwhConfig.exitDwhThread();
    }

    public void setServerTime(long time) {
        DwhConfig.setServerTime(time);
    }


}
