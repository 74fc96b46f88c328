/*
 * Fetches home-page banner data using only a Context; the result goes through DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 获取首页广告位信息
 */
public interface GetHomeBannerInter {
    void getBannerInfo(Context context, DataCallBack dataCallBack);
}
