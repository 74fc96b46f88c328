/*
 * Contract for checking for an update given a version feature string, with the result returned
 * through a callback.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface VersionUpdateInter {
    void checkUpdate(Context context,String versionFeature,DataCallBack dataCallBack);
}
