package com.lanrario.datawarehouse.common;

public final class Constant {

    public static final String LOG_TAG = "DWH";

    public static final class Common {
        /**
         * Upper size of one upload batch in checkDwhEvent. For example, 45 queued events are sent
         * as 20, 20 and 5.
         */
        public static final int MAX_EVENT_COUNT = 20;
    }

    public static final class HttpResponseCode {
        public static final int SUCCESS = 200;
        public static final int UNAUTHORIZED = 401;
        public static final int API_DEPRECATED = 410;
        public static final int INVALID_PARAM = 406;
        public static final int INVALID_URL = 404;
    }

    public static final class BannedType {
        public static final int UNBAN = 0;
        public static final int PERMANENT_BAN = 1;
        public static final int TEMPORARY_BAN = 2;

    }

    public static final class ActionTime {
        /**
         * Period passed to PauseAndResumeableTimer in startDwhThread, with an initial delay of 0.
         */
        public static final int CHECK_EVENT_TIME = 5000;
    }

    public static final class SharedPreferenceKey {
        /**
         * Preference key under which createDwhUser stores the user token.
         */
        public static final String CURRENT_DWH_AUTHORIZATION = "CURRENT_DWH_AUTHORIZATION";
    }

    /**
     * The values are the literal key strings. Changing one changes the key wherever the constant
     * is used, so keep them distinct.
     */
    public static final class EventCommonPropertyKey {
        // the following is user_info
        public static final String DEVICE = "Timo_device"; //user设备类型
        public static final String OS = "os"; //手机系统
        public static final String OS_VERSION = "Timo_os_version"; //手机系统版本
        public static final String DEVICE_ID = "device_id";
        public static final String REGION = "region";
        public static final String DEVICE_LANG = "device_lang";
        public static final String ACCOUNT_CREATE_TS = "account_create_ts"; //账号创建时间
        public static final String CITY = "city"; //用户所在城市
        public static final String GAID = "gaid"; //安卓设备广告标识符
        public static final String LATITUDE = "latitude"; //手机当前纬度
        public static final String LONGITUDE = "longitude"; //手机当前经度
        public static final String HOLLA_PAY = "HOLLA_pay";
        public static final String ANDROID_ID = "android_id"; //手机android_id

        public static final String VERSION_CODE = "version_code";
        public static final String SDK_VERSION = "sdk_version";
        public static final String APP_VERSION = "Timo_app_version";
        public static final String AGE = "Timo_age";
        public static final String TIME_ZONE = "Timo_time_zone";
        public static final String COUNTRY = "Timo_country";
        public static final String GENDER = "Timo_gender";
        public static final String Timo_STATUS = "Timo_status";
        public static final String Timo_VIP_LEVEL = "Timo_vip_level";
        public static final String USER_PROPERTY_HOLLA_PC_GIRL = "HOLLA_pc_girl";
        public static final String RVC_BAN_STATUS = "rvc_ban_status";

    }
}
