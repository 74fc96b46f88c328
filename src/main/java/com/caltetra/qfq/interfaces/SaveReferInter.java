/*
 * Contract for saving a referer string, with the result delivered through DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface SaveReferInter {
    void saveReferer(Context context,String referer,DataCallBack dataCallBack);
}
