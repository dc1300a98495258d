/*
 * Lazily creates one process-wide string store backed by an MMKV instance named by STORE_NAME.
 * MMKV is initialized with the application context only if no root directory is set yet, and the
 * holder class defers construction until the first getInstance() call.
 */
package com.lanrario.datawarehouse.util;

import android.content.Context;

import com.lanrario.datawarehouse.DwhConfig;
import com.tencent.mmkv.MMKV;

public class DataStoreUtils {

    public static final String STORE_NAME = "DWH";
    private final MMKV mmkv;

    private DataStoreUtils(Context context) {
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(context);
        }
        mmkv = MMKV.mmkvWithID(STORE_NAME);
    }

    public static DataStoreUtils getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        static final DataStoreUtils instance =
                new DataStoreUtils(DwhConfig.getApplication());
    }

    public String getString(String key) {
        // Missing keys yield null here.
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        return mmkv.decodeString(key, defValue);
    }

    public void putString(String key, String value) {
        mmkv.encode(key, value);
    }
}
