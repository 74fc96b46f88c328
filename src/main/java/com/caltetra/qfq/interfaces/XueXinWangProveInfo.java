/*
 * Contract for submitting a code with removeId and link, with the result returned through
 * DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface XueXinWangProveInfo {
    void xuexinProveInfo(Context context, String code,String removeId,String link,DataCallBack dataCallBack);
}
