/*
 * Contract for saving a detail-info string under an integer type, with the result returned through
 * DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface SaveDetailInfoInter {
    void savedetailInfo(Context context,int type,String detailInfo,DataCallBack dataCallBack);
}
