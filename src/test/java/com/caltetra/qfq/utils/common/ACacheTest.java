package com.caltetra.qfq.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ACacheTest {

    @Test
    public void entriesHaveNoExpiryAndLiveUntilTheCacheIsCleared() {
        Context context = RuntimeEnvironment.getApplication();
        ACache cache = ACache.get(context);
        assertNull(cache.getAsObject("UserModel"));

        cache.put("UserModel", new ArrayList<>(Arrays.asList("13812345678", "token")));
        assertEquals(Arrays.asList("13812345678", "token"), ACache.get(context).getAsObject("UserModel"));

        cache.clear();
        assertNull(cache.getAsObject("UserModel"));

        // 强制退出时清除登记的缓存
        cache.put("HomeBannerModel", "banner");
        CacheUtil.getInstance().setACacheList(cache);
        CacheUtil.getInstance().clearAllCache(context);
        assertNull(ACache.get(context).getAsObject("HomeBannerModel"));
    }
}
