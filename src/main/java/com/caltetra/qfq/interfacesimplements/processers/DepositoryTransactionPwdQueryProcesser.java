/*
 * Queries transaction-password status: execute copies the stored user name, token and global token
 * into the inherited request data, then issues the call with this processer as its only callback.
 */
package com.caltetra.qfq.interfacesimplements.processers;

import com.caltetra.qfq.model.DepositoryTransactionPwdQueryModel;
import com.caltetra.qfq.server.newHttp.XsHttpUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;

public class DepositoryTransactionPwdQueryProcesser extends BaseDataProcesser<DepositoryTransactionPwdQueryModel>{

    @Override
    public void execute() {
        mRequestData.setEmail(PreferenceUtils.getString(mContext, "user_name", ""));
        mRequestData.setToken(PreferenceUtils.getString(mContext, "token", ""));
        mRequestData.setGlobal_token(PreferenceUtils.getString(mContext, "global_token", ""));

        // No cookie callback is attached here, unlike the URL-fetching processers.
        XsHttpUtil.getInstance(mContext).queryTransactionPwdStatus(mRequestData).callback(this).execute();
    }
}
