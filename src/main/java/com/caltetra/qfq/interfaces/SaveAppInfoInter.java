/*
 * Contract for saving an app's name and package name, with the result reported through
 * DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface SaveAppInfoInter {
    void save(Context context,String appName,String packageName,DataCallBack dataCallBack);
}
