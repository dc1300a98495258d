// Stand-in for the ShuMei anti-fraud SDK (com.ishumei.smantifraud.SmAntiFraud). There is no
// device fingerprint service: the device id is a random id made once and kept for the process.
package com.ishumei.smantifraud;

import java.util.UUID;

public final class SmAntiFraud {

    private static final String DEVICE_ID = "sm-" + UUID.randomUUID().toString().replace("-", "");

    private SmAntiFraud() {
    }

    public static String getDeviceId() {
        return DEVICE_ID;
    }
}
