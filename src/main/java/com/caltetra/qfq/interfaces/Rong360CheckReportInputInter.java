/*
 * Contract for checking the input state of a report by its id, with the result returned through a
 * callback.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface Rong360CheckReportInputInter {
    void checkReportInput(Context context,String reportId,DataCallBack dataCallBack);
}
