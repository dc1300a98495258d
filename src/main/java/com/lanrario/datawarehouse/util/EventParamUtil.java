/*
 * Converts user data into flat string maps and JSON objects for event payloads, and maps numeric
 * ban codes to labels. getUserPropertiesFromUser always includes device and app fields, but adds
 * profile fields only for a user with a non-empty token.
 */
package com.lanrario.datawarehouse.util;

import android.text.TextUtils;
import android.util.Log;

import com.lanrario.datawarehouse.data.DwhUser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class EventParamUtil {

    public static JSONObject getJsonObjectFromMap(Map<String, String> map) {
        JSONObject json = new JSONObject();
        Set<Map.Entry<String, String>> entries = map.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entries.iterator();
        // A JSONException ends the loop early; entries already put are kept and the partial object
        // is returned.
        try {
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException ignored) {

        }
        return json;
    }

    public static Map<String, String> getUserPropertiesFromUser(DwhUser dwhUser) {
        Map<String, String> map = new HashMap<>();

        // Profile keys such as age, location and ban status are added only when the token is
        // non-empty; otherwise the map holds just the device and app keys below.
        if (!TextUtils.isEmpty(dwhUser.getToken())) {
            // Numeric getters are turned into text with String.valueOf, so every map value is a
            // String.
            map.put("Timo_age", String.valueOf(dwhUser.getAge()));
            map.put("Timo_gender", dwhUser.getGender());
            map.put("Timo_country", dwhUser.getCountry());
            map.put("region", dwhUser.getRegion());
            map.put("city", dwhUser.getCity());
            map.put("longitude", String.valueOf(dwhUser.getLongitude()));
            map.put("latitude", String.valueOf(dwhUser.getLatitude()));
            map.put("rvc_ban_status", dwhUser.getBanStatus());
            map.put("account_create_ts", dwhUser.getCreateAt());
            map.put("HOLLA_pc_girl", dwhUser.getPcGirlState());
            map.put("Timo_vip_level", dwhUser.getVipLevel());
            // The payment key is left out, rather than stored empty, when its value is empty or
            // null.
            if (!TextUtils.isEmpty(dwhUser.getHasPaid())) {
                map.put("HOLLA_pay", dwhUser.getHasPaid());
            }

        }
        map.put("Timo_time_zone", dwhUser.getTimeZone());
        map.put("Timo_app_version", dwhUser.getAppVersion());
        map.put("version_code", dwhUser.getVersionCode());
        map.put("os", dwhUser.getOs());
        map.put("Timo_os_version", dwhUser.getOsVersion());
        map.put("Timo_device", dwhUser.getDevice());
        map.put("device_lang", dwhUser.getDeviceLanguage());
        map.put("device_id", dwhUser.getDeviceId());
        map.put("gaid", dwhUser.getGaid());
        map.put("android_id", dwhUser.getAndroidId());
        map.put("sdk_version", dwhUser.getSdkVersion());
        map.put("Timo_status", dwhUser.getTimoStatus());
        Log.i("MyApplication","dwhUser.getTimoStatus() : "+dwhUser.getTimoStatus());
        return map;
    }

    public static String getBanStatus(int status) {
        // Only 1 and 2 are ban codes; every other value, including 0 and negatives, maps to the
        // normal label.
        if (status == 1) {
            return "forever_ban";
        } else if (status == 2) {
            return "temp_ban";
        } else {
            return "normal";
        }
    }

}
