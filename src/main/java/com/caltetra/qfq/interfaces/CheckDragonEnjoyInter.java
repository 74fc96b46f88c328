/*
 * Takes only a Context and returns the eligibility answer through DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 校验是否享受龙卡专享（首页是否显示龙卡专享的图片）
 */
public interface CheckDragonEnjoyInter {
    void checkDragonEnjoy(Context context, DataCallBack dataCallBack);
}
