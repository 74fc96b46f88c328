/*
 * Contract for resetting the login password from a type, an ID number and a password pair.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface ResetLoginPwdInfo {
    void resetLoginPwdInfo(Context context,String type,String idNo,String pwd,String comfirmPwd,DataCallBack dataCallBack);
}
