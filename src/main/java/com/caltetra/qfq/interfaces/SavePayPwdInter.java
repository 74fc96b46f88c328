/*
 * Contract for saving a pay password together with a password, an SMS code and an ID number.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface SavePayPwdInter {
    void savePayPwdInfo(Context context,String pwd,String smsCode,String idNo,String payPwd,DataCallBack dataCallBack);
}
