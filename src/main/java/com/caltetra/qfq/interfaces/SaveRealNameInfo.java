/*
 * Contract for saving real-name data: name, ID number, both sides of the ID picture, education and
 * birthday.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface SaveRealNameInfo {
    void saveRealNameInfo(Context context,String userName,String idNo,String IdPicPositive,String idPicNegative,String education,String birthday,DataCallBack dataCallBack);
}
