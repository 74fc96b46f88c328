/*
 * Looks up the user type for a phone number; the result goes through DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface GetUserType {
    void getUserType(Context ctx, String phone, DataCallBack callBack);
}
