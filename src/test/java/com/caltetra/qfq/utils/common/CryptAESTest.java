package com.caltetra.qfq.utils.common;

import static org.junit.Assert.assertEquals;

import com.caltetra.qfq.constant.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class CryptAESTest {

    private static String expected(String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void aesEcbPkcs5WithBase64MatchesTheProtocol() throws Exception {
        String json = "{\"act\":\"j_mj_login\",\"email\":\"13812345678\",\"real_name\":\"张三\"}";
        String cipher = expected("DEFAULT_KEY_HERE", json);

        assertEquals(cipher, CryptAES.AES_Encrypt_Without_Urlencode("DEFAULT_KEY_HERE", json));
        assertEquals(URLEncoder.encode(cipher, "UTF-8"), CryptAES.AES_Encrypt("DEFAULT_KEY_HERE", json));
        assertEquals(json, CryptAES.AES_Decrypt("DEFAULT_KEY_HERE", cipher));
        // 解密时忽略换行（如 76 列折行的 Base64）
        assertEquals(json, CryptAES.AES_Decrypt("DEFAULT_KEY_HERE", cipher.substring(0, 20) + "\n" + cipher.substring(20)));

        String golds = "{\"uid\":\"1\",\"from\":\"zkd\",\"money\":\"18800\"}";
        assertEquals(URLEncoder.encode(expected(Const.GOLDS_FEE_AES_KEY, golds), "UTF-8"), CryptAES.AES_Encrypt(Const.GOLDS_FEE_AES_KEY, golds));
        assertEquals(golds, CryptAES.AES_Decrypt(Const.GOLDS_REPORT_AES_KEY, expected(Const.GOLDS_REPORT_AES_KEY, golds)));
    }
}
