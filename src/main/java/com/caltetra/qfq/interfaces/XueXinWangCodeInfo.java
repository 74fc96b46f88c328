/*
 * Contract for fetching info from a link with an identify string, with the result returned through
 * DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface XueXinWangCodeInfo {
    void getXueXinWangInfo(Context context,String link,String identify,DataCallBack dataCallBack);
}
