package com.caltetra.qfq.utils.common;

/**
 * Base64（标准字母表，带补位，不换行）；偏好的键名都以此编码保存
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /**
     * 解码，忽略换行和空白
     */
    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
