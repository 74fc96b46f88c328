/*
 * Sends a change-mobile request: execute stamps the inherited request data with the stored user
 * name, token and global token, then issues the call with this processer as its callback, so
 * mRequestData and mContext must be populated first.
 */
package com.caltetra.qfq.interfacesimplements.processers;

import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.server.newHttp.XsHttpUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;

public class DepositoryChangeMobileProcesser extends BaseDataProcesser<ResponseModel>{


    @Override
    public void execute() {
        mRequestData.setEmail(PreferenceUtils.getString(mContext, "user_name", ""));
        mRequestData.setToken(PreferenceUtils.getString(mContext, "token", ""));
        mRequestData.setGlobal_token(PreferenceUtils.getString(mContext, "global_token", ""));

        // The credentials are written before the call is built, so the request carries them.
        XsHttpUtil.getInstance(mContext).changeMobile(mRequestData).callback(this).execute();
    }
}
