/*
 * Contract for fetching report detail by report id and an isInput flag, with the result returned
 * through a callback.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface Rong360ReportDetailInter {
    void reportDetail(Context context,String isInput,String reportId,DataCallBack callBack);
}
