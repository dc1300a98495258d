/*
 * Keeps one shared copy of the device id from the SmAntiFraud SDK and stores it with
 * DataStoreUtils, so an earlier id can be used when the SDK returns none. The getter loads the id
 * lazily.
 */
package cool.timo.android.helper.shumei;

import android.text.TextUtils;

import com.ishumei.smantifraud.SmAntiFraud;

import cool.timo.android.inner.utils.DataStoreUtils;

public class ShuMeiHelper {
    private static volatile ShuMeiHelper INSTANCE;

    private ShuMeiHelper() {
    }

    public static ShuMeiHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (ShuMeiHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ShuMeiHelper();
                }
            }
        }
        return INSTANCE;
    }

    private String mShuMeiDeviceId = "";

    /**
     * A non-empty SDK id wins and is saved. Otherwise the stored id is used, and if both are empty
     * the current value stays.
     */
    public void syncShuMeiDeviceId() {
        String deviceId = SmAntiFraud.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            String local = DataStoreUtils.getString("SHU_MEI_DEVICEID");
            if (!TextUtils.isEmpty(local)) {
                mShuMeiDeviceId = local;
            }
        } else {
            mShuMeiDeviceId = deviceId;
            DataStoreUtils.putString("SHU_MEI_DEVICEID", mShuMeiDeviceId);
        }
    }

    public String getShuMeiDeviceId() {
        // While the id is still empty, every call retries the sync, so callers can still get an
        // empty string.
        if (TextUtils.isEmpty(mShuMeiDeviceId)) syncShuMeiDeviceId();
        return mShuMeiDeviceId;
    }

}
