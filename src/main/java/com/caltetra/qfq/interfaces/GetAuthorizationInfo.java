/*
 * Fetches the user's authorization state using only a Context; the result goes through
 * DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 獲取用戶授權操作
 */
public interface GetAuthorizationInfo {
    void getAuthorizationInfo(Context ctx, DataCallBack dataCallBack);
}
