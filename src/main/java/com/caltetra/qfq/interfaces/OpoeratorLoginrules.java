/*
 * Fetches the carrier's login rules for a mobile number; the result goes through DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 运营商获取登录规则
 */
public interface OpoeratorLoginrules {
    void getLoginRules(Context context, String mobile, DataCallBack dataCallBack);
}
