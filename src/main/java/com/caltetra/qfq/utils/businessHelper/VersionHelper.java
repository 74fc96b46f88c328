package com.caltetra.qfq.utils.businessHelper;

import android.content.Context;

/**
 * 功能描述：版本检测
 */

public class VersionHelper {
    private Context mAppliationContext;


    public void checkVersion(Context context) {
    }

}
