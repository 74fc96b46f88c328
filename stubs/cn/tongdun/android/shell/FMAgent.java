/*
 * Stand-in for the Tongdun device-fingerprint SDK (cn.tongdun.android.shell.FMAgent), not served by
 * any registry. onEvent returns an opaque token computed on the device (a digest of its Android id,
 * build fields and the package); it is not a black box the Tongdun risk service can verify.
 */
package cn.tongdun.android.shell;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 同盾设备指纹
 */
public class FMAgent {

    /**
     * 设备指纹 blackBox
     */
    public static String onEvent(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String device = androidId + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.FINGERPRINT
                + "|" + context.getPackageName();
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return Base64.encodeToString(digest.digest(device.getBytes()), Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (NoSuchAlgorithmException e) {
            return Base64.encodeToString(device.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
        }
    }
}
