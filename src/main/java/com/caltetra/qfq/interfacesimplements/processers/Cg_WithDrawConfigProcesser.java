/*
 * Fetches the withdrawal configuration as a Cg_WithDrawConfigModel. execute adds the stored email
 * and token to mRequestData, which must already be set, and registers this processer to receive
 * the reply.
 */
package com.caltetra.qfq.interfacesimplements.processers;

import com.caltetra.qfq.model.Cg_WithDrawConfigModel;
import com.caltetra.qfq.server.newHttp.XsHttpUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;

/**
 * 获取提现配置
 */

public class Cg_WithDrawConfigProcesser extends BaseDataProcesser<Cg_WithDrawConfigModel> {

    @Override
    public void execute() {
        mRequestData.setEmail(PreferenceUtils.getString(mContext, "user_name", ""));
        mRequestData.setToken(PreferenceUtils.getString(mContext, "token", ""));
        XsHttpUtil.getInstance(mContext)
                .getWithDrawConfig(mRequestData)
                .callback(this)
                .execute();
    }
}
