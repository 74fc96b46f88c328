/*
 * Fetches carrier data from the URL string mUrl; the result goes through DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface OperatorFetchDataInter {
    void getData(Context context, String mUrl, DataCallBack dataCallBack);
}
