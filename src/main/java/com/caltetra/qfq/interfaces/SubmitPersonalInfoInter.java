package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface SubmitPersonalInfoInter {
    /**保存个人信息接口
     * @param context
     * @param mobile
     * @param qq
     * @param address
     * @param monthIncome
     * @param isSocialCertification
     * @param maritalStatus
     * @param sons
     * @param dormitoryTeleCode
     * @param dataCallBack
     */
    void submit(Context context,String mobile,String qq,String address,String monthIncome,String isSocialCertification,int
            maritalStatus,int sons,String dormitoryTeleCode,DataCallBack dataCallBack);
}
