package com.caltetra.qfq.interfaces;

import android.content.Context;

/**
 * 获取运营商认证登录地址
 */
public interface Rong360LoginInter {

    void getLoginUrl(Context context, String loginType, String emerName,
                     String emerRelation, String emerPhone,
                     String emerName2, String emerRelation2,
                     String emerPhone2, String emerName3, String emerRelation3, String emerPhone3, String emerName4, String emerRelation4, String emerPhone4, String emerName5, String emerRelation5, String emerPhone5, String accountName, String accountPhone, String accountCompany, String accountBankName, String accountBankPhone, DataCallBack callBack);
}
