/*
 * Stand-in for the Face++ liveness demo library (com.megvii.livenesslib.util.ConUtil), not served
 * by any registry: the install's UUID used in licence requests, kept in SharedPreferences.
 */
package com.megvii.livenesslib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 工具类
 */
public class ConUtil {

    private static final String PREFS_NAME = "megvii_liveness";
    private static final String KEY_UUID = "key_uuid";

    /**
     * 本次安装的 UUID，第一次调用时生成
     */
    public static synchronized String getUUIDString(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uuid = preferences.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_UUID, uuid).commit();
        }
        return uuid;
    }
}
