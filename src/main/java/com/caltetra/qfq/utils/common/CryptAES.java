package com.caltetra.qfq.utils.common;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 与服务器约定的 AES：AES/ECB/PKCS5Padding，密钥为 key 的 UTF-8 字节（16 位即 AES-128），
 * 密文为 Base64（不换行）
 */
public class CryptAES {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * 加密，结果再做 URL 编码（UTF-8）
     */
    public static String AES_Encrypt(String key, String text) throws Exception {
        return URLEncoder.encode(AES_Encrypt_Without_Urlencode(key, text), "UTF-8");
    }

    /**
     * 加密，返回 Base64
     */
    public static String AES_Encrypt_Without_Urlencode(String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return android.util.Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), android.util.Base64.NO_WRAP);
    }

    /**
     * 解密 Base64 密文（忽略其中的换行），返回 UTF-8 文本
     */
    public static String AES_Decrypt(String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return new String(cipher.doFinal(android.util.Base64.decode(text, android.util.Base64.DEFAULT)), "UTF-8");
    }
}
