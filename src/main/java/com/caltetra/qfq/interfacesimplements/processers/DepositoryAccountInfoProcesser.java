/*
 * Loads the user's depository account data as a DepositoryAccountInfoResultModel. execute copies
 * email, token and global_token from preferences into mRequestData, each defaulting to an empty
 * string. It then hands the request to XsHttpUtil with this processer as the callback.
 */
package com.caltetra.qfq.interfacesimplements.processers;

import com.caltetra.qfq.model.DepositoryAccountInfoResultModel;
import com.caltetra.qfq.server.newHttp.XsHttpUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;

/**
 * 获取用户的存管账户数据
 */

public class DepositoryAccountInfoProcesser extends BaseDataProcesser<DepositoryAccountInfoResultModel> {

    @Override
    public void execute() {
        mRequestData.setEmail(PreferenceUtils.getString(mContext, "user_name", ""));
        mRequestData.setToken(PreferenceUtils.getString(mContext, "token", ""));
        mRequestData.setGlobal_token(PreferenceUtils.getString(mContext, "global_token", ""));
        XsHttpUtil.getInstance(mContext)
                .fetchDepositoryAccountInfo(mRequestData)
                .callback(this)
                .execute();
    }

}
