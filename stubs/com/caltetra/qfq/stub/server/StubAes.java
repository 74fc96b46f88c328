/*
 * Stand-in for the app server's side of the app's AES protocol (the counterpart of the app's
 * utils/common/CryptAES, as gaps/backend-api.md 1.2 describes it): AES-128/ECB/PKCS5Padding,
 * the key's UTF-8 bytes as the raw key, the cipher text as Base64 without line breaks.
 * Depends on no app class.
 */
package com.caltetra.qfq.stub.server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StubAes {

    public static String encrypt(String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(out);
    }

    /** Base64 (whitespace ignored) of AES cipher bytes to the UTF-8 text. */
    public static String decrypt(String key, String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] in = Base64.getDecoder().decode(base64.replaceAll("\\s", ""));
        return new String(cipher.doFinal(in), StandardCharsets.UTF_8);
    }
}
