package com.caltetra.qfq.utils.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理登记的 ACache，强制退出时一并清除
 */
public class CacheUtil {

    private static CacheUtil instance;

    private List<ACache> mACacheList = new ArrayList<>();

    public static synchronized CacheUtil getInstance() {
        if (instance == null) {
            instance = new CacheUtil();
        }
        return instance;
    }

    /**
     * 登记一个 ACache
     */
    public void setACacheList(ACache aCache) {
        if (!mACacheList.contains(aCache)) {
            mACacheList.add(aCache);
        }
    }

    /**
     * 清除登记的 ACache 和应用的 ACache
     */
    public void clearAllCache(Context context) {
        for (ACache aCache : mACacheList) {
            aCache.clear();
        }
        ACache.get(context).clear();
    }
}
