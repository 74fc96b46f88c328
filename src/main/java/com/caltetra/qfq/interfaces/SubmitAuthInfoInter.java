package com.caltetra.qfq.interfaces;

import android.content.Context;

/**提交认证信息的接口
 */
public interface SubmitAuthInfoInter {
    /**提交认证信息的接口
     * @param context
     * @param status
     * @param fileIds
     * @param dealLoanTypeId
     * @param dataCallBack
     */
    void submitAuthInfo(Context context,int status,String fileIds,int dealLoanTypeId,DataCallBack dataCallBack);
}
