/*
 * Contract for saving an integer id with a salt string, with the result returned through
 * DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface SaveTongdunInter {
    void saveTongdunInfo(Context context,int id,String salt,DataCallBack dataCallBack);
}
