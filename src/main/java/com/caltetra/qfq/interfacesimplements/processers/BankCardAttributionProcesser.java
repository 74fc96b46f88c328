/*
 * Fetches the bank card attribution for the stored user as a BankCardTypeModel. execute writes
 * email, token and global_token from preferences into mRequestData, so the context and request
 * data must be set first. It then registers this processer as the callback and runs the request.
 */
package com.caltetra.qfq.interfacesimplements.processers;

import com.caltetra.qfq.model.BankCardTypeModel;
import com.caltetra.qfq.server.newHttp.XsHttpUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;

public class BankCardAttributionProcesser extends BaseDataProcesser<BankCardTypeModel> {

    @Override
    public void execute() {
        mRequestData.setEmail(PreferenceUtils.getString(mContext, "user_name", ""));
        mRequestData.setToken(PreferenceUtils.getString(mContext, "token", ""));
        mRequestData.setGlobal_token(PreferenceUtils.getString(mContext, "global_token", ""));
        XsHttpUtil.getInstance(mContext).fetchBankCardAttribution(mRequestData).callback(this).execute();
    }
}
