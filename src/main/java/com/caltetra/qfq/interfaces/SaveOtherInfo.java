/*
 * Contract for saving supplementary data: status, friend, company, contact method and birthday,
 * all passed as strings.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface SaveOtherInfo {
    void saveOtherInfo(Context context,String status,String isGoodFriend,String friendMobile,String company,String companyMobile,String companyAddress,String connectWay,String birthday,DataCallBack dataCallBack);
}
