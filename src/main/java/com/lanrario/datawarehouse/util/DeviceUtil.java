/*
 * Static helpers that read device and app facts (language, model name, app version, package name,
 * time-zone offsets) and sanitize strings for use as HTTP header values.
 */
package com.lanrario.datawarehouse.util;

import android.os.Build;
import android.text.TextUtils;

import com.lanrario.datawarehouse.DwhConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okio.Buffer;

public class DeviceUtil {

    public static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getPhoneModelName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix check is case-sensitive; when it matches, the manufacturer is not prepended a
        // second time.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases only the first letter of each word and leaves the rest unchanged. prev is reset
     * only by whitespace or by a capitalized letter, so "samsung galaxy" gives "Samsung Galaxy"
     * and "4g lte" gives "4G Lte".
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        char prev = ' ';
        StringBuilder sb = new StringBuilder();
        for (char c : arr) {
            if (Character.isLetter(c) && prev == ' ') {
                sb.append(Character.toUpperCase(c));
                prev = c;
            } else {
                if (Character.isWhitespace(c)) {
                    prev = ' ';
                }
                sb.append(c);
            }
        }
        return sb.toString();
    }

    //replace non-printable characters in headers, such as \t or \n, with '?'
    public static String toHumanReadableAscii(String header) {
        int length = header.length();

        for (int i = 0, codePoint; i < length; i += Character.charCount(codePoint)) {
            codePoint = header.codePointAt(i);
            // Printable ASCII runs from 0x20 to 0x7E; the scan stops at the first code point
            // outside it.
            if (codePoint > '\u001f' && codePoint < '\u007f') {
                continue;
            }

            // Redact a suffix of the string but don't split surrogate pairs.
            Buffer buffer = new Buffer();
            // The prefix before the first bad code point is copied as is. After it, each code
            // point, including a whole surrogate pair, becomes one character, so "Pixel\t7" gives
            // "Pixel?7".
            buffer.writeUtf8(header, 0, i);

            for (int j = i; j < length; j += Character.charCount(codePoint)) {
                codePoint = header.codePointAt(j);
                buffer.writeUtf8CodePoint(codePoint > '\u001f' && codePoint < '\u007f'
                        ? codePoint
                        : '?');
            }
            return buffer.readUtf8();
        }

        // No changes.
        return header;
    }

    public static String getMainVersion() {
        String appVersion;
        try {
            // Any failure, such as a missing package, yields an empty string.
            appVersion = DwhConfig.getApplication().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            appVersion = "";
            e.printStackTrace();
        }
        return appVersion;
    }

    public static String getPackageName() {
        return DwhConfig.getApplication().getPackageName();
    }

    public static int getTimeZoneOffsetInHour() {
        // The formatter uses the default time zone, not the calendar's, so "Z" yields the local
        // offset such as +0530. Minutes of 30 or more round the hour up: +0530 gives 6 and -0330
        // gives -4.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.getDefault());
        Date date = calendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("Z");
        String times = simpleDateFormat.format(date);
        String zone = times.substring(0, 1);
        String hours = times.substring(1, 3);
        String minutes = times.substring(3, 5);
        int realHours = Integer.valueOf(hours);
        int realMinutes = Integer.valueOf(minutes);
        if (realMinutes >= 30 && realMinutes < 60) {
            realHours++;
        }
        if ("-".equals(zone)) {
            realHours = 0 - realHours;
        }
        return realHours;
    }

    public static int getTimeZoneOffset() {
        // Uses the raw offset, so daylight saving is ignored. Integer division truncates toward
        // zero, so +5:30 gives 5 and -3:30 gives -3.
        return TimeZone.getDefault().getRawOffset() / (1000 * 60 * 60);
    }

    public static int getProjectId() {
        return 24;
    }
}
