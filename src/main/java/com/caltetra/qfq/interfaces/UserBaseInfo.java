/*
 * Contract for fetching base user info for an integer type, delivered through DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface UserBaseInfo {
    void getUserBaseInfo(Context context,int type,DataCallBack dataCallBack);
}
