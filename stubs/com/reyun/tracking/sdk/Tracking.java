/*
 * Stand-in for the Reyun attribution SDK (com.reyun.tracking.sdk.Tracking), not served by any
 * registry. It accepts the calls and sends nothing; getDeviceId() is computed on the device from its
 * build fields.
 */
package com.reyun.tracking.sdk;

import android.os.Build;

import java.util.UUID;

/**
 * 热云统计
 */
public class Tracking {

    public static String getDeviceId() {
        String build = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(build.getBytes()).toString();
    }

    public static void setRegisterWithAccountID(String accountId) {
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
    }

    public static void exitSdk() {
    }
}
