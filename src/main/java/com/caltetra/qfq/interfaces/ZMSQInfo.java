/*
 * Contract for fetching info for an app id and a params string, with the result returned through
 * DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface ZMSQInfo {
    void getZMInfo(Context context,String appId,String params,DataCallBack dataCallBack);
}
