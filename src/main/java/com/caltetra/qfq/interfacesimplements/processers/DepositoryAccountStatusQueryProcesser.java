/*
 * Queries the depository account status as a CunGuanAccountStatusQueryModel. Like the account info
 * request, it sends the stored email, token and global_token, which are empty when absent, with
 * this processer as the callback. mRequestData must be set beforehand because execute writes into
 * it.
 */
package com.caltetra.qfq.interfacesimplements.processers;

import com.caltetra.qfq.model.CunGuanAccountStatusQueryModel;
import com.caltetra.qfq.server.newHttp.XsHttpUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;

/**
 * 存管账户状态查询
 */

public class DepositoryAccountStatusQueryProcesser extends BaseDataProcesser<CunGuanAccountStatusQueryModel> {

    @Override
    public void execute() {
        mRequestData.setEmail(PreferenceUtils.getString(mContext, "user_name", ""));
        mRequestData.setToken(PreferenceUtils.getString(mContext, "token", ""));
        mRequestData.setGlobal_token(PreferenceUtils.getString(mContext, "global_token", ""));
        XsHttpUtil.getInstance(mContext)
                .queryAccountStatus(mRequestData)
                .callback(this)
                .execute();
    }
}
