package com.caltetra.qfq.constant;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltetra.qfq.utils.common.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ConstTest {

    private static String base64(String key) {
        return java.util.Base64.getEncoder().encodeToString(key.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void preferenceKeysAreStoredAsTheirBase64AndHostsAreBuiltFromThem() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences raw = context.getSharedPreferences("xssd_sp", Context.MODE_PRIVATE);

        Const.init(context);
        assertEquals("http://127.0.0.1:8080/mapi/index.php", Const.SERVER_API_URL);

        PreferenceUtils.putString(context, "a_key_name_long_enough_that_its_base64_passes_76_characters", "200000004");
        assertEquals("200000004", raw.getString(base64("a_key_name_long_enough_that_its_base64_passes_76_characters"), null));

        PreferenceUtils.putString(context, Const.XSSD_API, "127.0.0.1:9001");
        PreferenceUtils.putString(context, Const.XSSD_H5, "localhost:9002");
        assertEquals("127.0.0.1:9001", raw.getString(base64(Const.XSSD_API), null));

        Const.init(context);
        assertEquals("http://127.0.0.1:9001/mapi/index.php", Const.SERVER_API_URL);
        assertEquals("http://127.0.0.1:9001/golds", Const.XIAOSHU_GOLDS_HOST);
        assertEquals("http://localhost:9002", Const.SERVER_API_URL_PRE + Const.SERVER_H5_URL_MID);
        assertEquals("http://localhost:9002", Const.IMAGE_HOST);
        assertEquals("http://localhost:9002/resource/xy/jkxy.html", Const.XSSD_LOAN_PROTOCOL_URL);
    }
}
