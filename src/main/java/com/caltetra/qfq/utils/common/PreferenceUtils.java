/*
 * Wraps one private SharedPreferences file named xssd_sp, always opened through the application
 * context. Every key-based read, write, contains and remove first passes the key's default-charset
 * bytes through Base64.encode. Entries written here can therefore only be found again through
 * these methods, or by encoding the key the same way. Writes use commit, which writes
 * synchronously on the calling thread; its boolean result is discarded.
 */
package com.caltetra.qfq.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    /**
     * 实始化
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        Context applicationContext = context.getApplicationContext();
        return applicationContext.getSharedPreferences("xssd_sp", Context.MODE_PRIVATE);
    }

    /**
     * 读取
     */
    public static String getString(Context context, String key, String defValue) {
        SharedPreferences preferences = getSharedPreferences(context);
        // A missing key returns defValue. A value stored under the raw, unencoded key is not
        // found.
        String result = preferences.getString(Base64.encode(key.getBytes()), defValue);
        if ("0".equals(result)) {
            result = "0";
        }
        return result;

    }

    /**
     * 保存
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences preferences = getSharedPreferences(context);
        // Because commit runs on the caller's thread, calling this from the UI thread performs
        // disk I/O there.
        preferences.edit().putString(Base64.encode(key.getBytes()), value).commit();
    }

    /**
     * 读取
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getBoolean(Base64.encode(key.getBytes()), defValue);
    }

    /**
     * 保存
     */
    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences preferences = getSharedPreferences(context);
        preferences.edit().putBoolean(Base64.encode(key.getBytes()), value).commit();
    }

    /**
     * 保存
     */
    public static void putInt(Context context, String key, int value) {
        getSharedPreferences(context).edit().putInt(Base64.encode(key.getBytes()), value).commit();
    }

    /**
     * 读取
     */
    public static int getInt(Context context, String key, int defValue) {
        return getSharedPreferences(context).getInt(Base64.encode(key.getBytes()), defValue);
    }

    /**
     * 保存
     */
    public static void putFloat(Context context, String key, float value) {
        getSharedPreferences(context).edit().putFloat(Base64.encode(key.getBytes()), value).commit();
    }

    /**
     * 读取
     */
    public static float getFloat(Context context, String key, float defValue) {
        return getSharedPreferences(context).getFloat(Base64.encode(key.getBytes()), defValue);
    }

    /**
     * 保存
     */
    public static void putLong(Context context, String key, long value) {
        getSharedPreferences(context).edit().putLong(Base64.encode(key.getBytes()), value).commit();
    }

    /**
     * 读取
     */
    public static long getLong(Context context, String key, long defValue) {
        return getSharedPreferences(context).getLong(Base64.encode(key.getBytes()), defValue);
    }

    /**
     * 移除
     */
    public static void remove(Context context, String key) {
        getSharedPreferences(context).edit().remove(Base64.encode(key.getBytes())).commit();
    }

    /**
     * 清空
     */
    public static void clear(Context context, SharedPreferences sharedPreferences) {
        // Clears every entry of the SharedPreferences object passed in, which may be a file other
        // than xssd_sp.
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear();
        edit.commit();
    }

    /**
     * 判断是否存在
     */
    public static boolean hasKey(Context context, String key) {
        // Checks for the encoded key, so it matches exactly the entries written by the put methods
        // here.
        return getSharedPreferences(context).contains(Base64.encode(key.getBytes()));
    }
}
