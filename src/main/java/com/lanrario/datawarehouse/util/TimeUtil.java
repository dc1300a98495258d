package com.lanrario.datawarehouse.util;

import com.lanrario.datawarehouse.DwhConfig;

public class TimeUtil {

    private static final long THIRTY_SECONDS = 30 * 1000L;

    /**
     * Local device time. DwhConfig.setServerTime measures its offset against this value.
     */
    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Whether an event time (server-corrected, as recorded by DwhAnalyticUtil) lies more than 30 s
     * away from now. A time in the future by more than 30 s counts too, so a change of the server
     * offset cannot hold events back.
     */
    public static boolean isMoreThirtySecond(long time) {
        long now = getCurrentTimeMillis() + DwhConfig.getTimeOffset();
        return Math.abs(now - time) > THIRTY_SECONDS;
    }
}
