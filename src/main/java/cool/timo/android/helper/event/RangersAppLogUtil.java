/*
 * Sets up the DataRangers AppLog SDK and feeds it user identity, profile properties and events.
 * init configures the SDK. trackUser, which DwhAnalyticHelp.createDwhUser calls, pushes header
 * fields sent with events and a profile of "user_"-prefixed properties. storeEvent sends single
 * events. The media source is kept both in a field and in DataStoreUtils, so a value set once is
 * reloaded by the constructor on a later start and added to the profile by trackUser.
 */
package cool.timo.android.helper.event;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.picker.Picker;
import com.lanrario.datawarehouse.util.DeviceUtil;
import com.lanrario.datawarehouse.util.EventParamUtil;

import cool.timo.android.BuildConfig;
import cool.timo.android.helper.shumei.ShuMeiHelper;
import cool.timo.android.helper.user.CurrentUserHelper;
import cool.timo.android.inner.utils.DataStoreUtils;
import cool.timo.android.inner.utils.DeviceUtils;
import cool.timo.android.repository.model.CurrentUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RangersAppLogUtil {

    private static RangersAppLogUtil INSTANCE;

    private static final String PRODUCTION_APP_ID = "YOUR_PRODUCTION_APP_ID";
    private static final String PRODUCTION_CHANNEL = "Play Store";
    private static final String SANDBOX_APP_ID = "YOUR_SANDBOX_APP_ID";
    private static final String SANDBOX_CHANNEL = "Debug";

    /**
     * Last known media source. It is null until setMediaSource is called or a stored value is
     * loaded, and while null it is left out of the profile.
     */
    private String mediaSource;

    public static RangersAppLogUtil getInstance() {
        if (INSTANCE == null) {
            synchronized (RangersAppLogUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RangersAppLogUtil();
                }
            }
        }
        return INSTANCE;
    }

    public RangersAppLogUtil() {
        mediaSource = DataStoreUtils.getString("MEDIA_SOURCE");
    }

    public void init(Application app) {
        // The debug build flag picks the sandbox app id and channel and adds a logger that sends
        // SDK messages to Log.d. Release builds get the production pair and no logger.
        InitConfig config = new InitConfig(BuildConfig.DEBUG_MODE ? SANDBOX_APP_ID : PRODUCTION_APP_ID,
                BuildConfig.DEBUG_MODE ? SANDBOX_CHANNEL : PRODUCTION_CHANNEL);
        config.setUriConfig(1);
        if (BuildConfig.DEBUG_MODE) {
            config.setLogger((msg, throwable) -> Log.d("DataRangers", msg, throwable));
        }
        config.setPicker(new Picker(app, config));
        config.setAbEnable(true);
        config.setAutoTrackEnabled(true);
        config.setAutoStart(true);
        AppLog.init(app, config);
    }

    /**
     * Null is passed on as null, because String.valueOf on a null Long would give the text "null"
     * instead.
     */
    public void setUserUniqueID(Long userId) {
        if (userId != null) {
            AppLog.setUserUniqueID(String.valueOf(userId));
        } else {
            AppLog.setUserUniqueID(null);
        }
    }

    /**
     * Writes through to DataStoreUtils under the same key the constructor reads, so the value
     * outlives the process.
     */
    public void setMediaSource(String mediaSource) {
        this.mediaSource = mediaSource;
        DataStoreUtils.putString("MEDIA_SOURCE", mediaSource);
    }

    /**
     * A null map sends the bare event. Otherwise EventParamUtil turns the map into a JSONObject
     * that is sent as the event's parameters, e.g. {"from":"home"}. Logging happens only when
     * ENABLE_LOG is set.
     */
    public void storeEvent(String event, Map<String, String> data) {
        if (data == null) {
            AppLog.onEventV3(event);
            if (BuildConfig.ENABLE_LOG) {
                Log.i("DWH", "DataRangers eventName = " + event);
            }
        } else {
            JSONObject jsonObject = EventParamUtil.getJsonObjectFromMap(data);
            if (BuildConfig.ENABLE_LOG) {
                Log.i("DWH",  "DataRangers eventName = " + event + " params = " + jsonObject.toString());
            }
            AppLog.onEventV3(event, jsonObject);
        }
    }

    public void trackUser(CurrentUser currentUser) {
        HashMap<String, Object> headerInfo = new HashMap<>();
        Map<String, String> profileMap = new HashMap<>();
        // Uid, gender, account creation time and join day are added only for a signed-in user,
        // whose id also becomes the AppLog unique id. The status, locale and device fields below
        // are added in both cases.
        if (currentUser != null) {
            setUserUniqueID(currentUser.getUserId());
            headerInfo.put("uid", String.valueOf(currentUser.getUserId()));
            headerInfo.put("gender", currentUser.getEnGenderStr());
            headerInfo.put("user_account_create_ts", String.valueOf(currentUser.getCreateTime()));

            // 用户属性
            profileMap.put("user_uid", String.valueOf(currentUser.getUserId()));
            profileMap.put("user_gender", currentUser.getEnGenderStr());
            profileMap.put("user_user_account_create_ts", String.valueOf(currentUser.getCreateTime()));
            profileMap.put("user_join_day", String.valueOf(currentUser.getJoinDay()));
        }
        headerInfo.put("user_status", CurrentUserHelper.INSTANCE.getUserIdentity());
        profileMap.put("user_user_status", CurrentUserHelper.INSTANCE.getUserIdentity());

        headerInfo.put("user_locale", CurrentUserHelper.INSTANCE.getUserLocale());
        profileMap.put("user_user_locale", CurrentUserHelper.INSTANCE.getUserLocale());

        headerInfo.put("device_language", DeviceUtil.getDeviceLanguage());
        headerInfo.put("Timo_version_code", String.valueOf(69));
        headerInfo.put("Timo_os", "Android");
        headerInfo.put("device_id", DeviceUtils.getKeychainId());
        headerInfo.put("android_id", DeviceUtils.getAndroidId());
        headerInfo.put("app_version", "1.107");
        headerInfo.put("os_version", Build.VERSION.RELEASE);
        headerInfo.put("time_zone", String.valueOf(DeviceUtil.getTimeZoneOffsetInHour()));
        headerInfo.put("device_language", DeviceUtil.getDeviceLanguage());
        headerInfo.put("device", DeviceUtil.getPhoneModelName());
        headerInfo.put("shumei_deviceid", ShuMeiHelper.getInstance().getShuMeiDeviceId());

        profileMap.put("user_device_language", DeviceUtil.getDeviceLanguage());
        profileMap.put("user_Timo_version_code", String.valueOf(69));
        profileMap.put("user_Timo_os", "Android");
        profileMap.put("user_device_id", DeviceUtils.getKeychainId());
        profileMap.put("user_android_id", DeviceUtils.getAndroidId());
        profileMap.put("user_app_version", "1.107");
        profileMap.put("user_os_version", Build.VERSION.RELEASE);
        profileMap.put("user_time_zone", String.valueOf(DeviceUtil.getTimeZoneOffsetInHour()));
        profileMap.put("user_device_language", DeviceUtil.getDeviceLanguage());
        profileMap.put("user_device", DeviceUtil.getPhoneModelName());
        profileMap.put("user_shumei_deviceid", ShuMeiHelper.getInstance().getShuMeiDeviceId());
        //同样把媒体源和inFamily的标志设置进去
        profileMap.put("user_in_family", String.valueOf(CurrentUserHelper.INSTANCE.getUserFamily() != null));
        // The in-family flag above is "true" only when CurrentUserHelper returns a family. The
        // media source is added only when known, so an unknown source shows as a missing key
        // rather than a null value.
        if (mediaSource != null) {
            profileMap.put("user_media_source", mediaSource);
        }
        // The header info goes out with later events, while profileSet records the
        // "user_"-prefixed map as user properties after it is turned into a JSONObject.
        AppLog.setHeaderInfo(headerInfo);
        JSONObject profile = new JSONObject(profileMap);
        AppLog.profileSet(profile);
    }
}
