/*
 * Contract for fetching user info; it takes only a context and a callback.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface UserInfo {
    void getUserInfo(Context context,DataCallBack dataCallBack);
}
