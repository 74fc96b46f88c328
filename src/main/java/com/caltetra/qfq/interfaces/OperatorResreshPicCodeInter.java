/*
 * Its one method, getMessageCode, takes mobile and name and reports through DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 运营商刷新图形验证码
 */
public interface OperatorResreshPicCodeInter {
    void getMessageCode(Context context, String mobile, String name, DataCallBack dataCallBack);
}
