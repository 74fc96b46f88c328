/*
 * Unbinds a bank card: execute stamps the inherited request data with the stored user name, token
 * and global token, then issues the call with this processer as the callback.
 */
package com.caltetra.qfq.interfacesimplements.processers;

import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.server.newHttp.XsHttpUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;

public class UnBindBankCardProcesser extends BaseDataProcesser<ResponseModel>{
    @Override
    public void execute() {
        mRequestData.setEmail(PreferenceUtils.getString(mContext, "user_name", ""));
        mRequestData.setToken(PreferenceUtils.getString(mContext, "token", ""));
        mRequestData.setGlobal_token(PreferenceUtils.getString(mContext, "global_token", ""));

        // The credentials set above must already be in place, because the request data object is
        // handed over as it stands.
        XsHttpUtil.getInstance(mContext).unbindBankCard(mRequestData).callback(this).execute();
    }
}
