package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface SaveContactsInfo {
    /**保存通讯详情
     * @param context
     * @param type
     * @param contactName
     * @param mobile
     * @param dataCallBack
     */
    void saveContactsInfo(Context context,String type,String contactName,String mobile,DataCallBack dataCallBack);
}
