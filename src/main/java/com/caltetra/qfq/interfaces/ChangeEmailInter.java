/*
 * Changes the account email; needs the emailed code and the login password, and the result goes to
 * DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 修改邮箱
 */
public interface ChangeEmailInter {
    void changeEmailInfo(Context ctx, String email, String emailCode, String loginPwd, DataCallBack callBack);
}
