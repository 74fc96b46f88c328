/*
 * Requests a new carrier SMS code for a name and mobile number; the result goes through
 * DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 运营商刷新短信验证码
 */
public interface OperatorRefreshMsgCodeInter {
    void refreshMessageCode(Context context, String name, String mobile, DataCallBack dataCallBack);
}
