/*
 * Submits a withdrawal request and receives a Cg_WithdrawModel. execute adds the stored email and
 * token to mRequestData. It then registers the cookie callback and this processer on the same
 * request before running it, so the request data and cookie callback have to be set beforehand.
 */
package com.caltetra.qfq.interfacesimplements.processers;

import com.fenvito.melo.http.interfaces.CookieCallback;
import com.caltetra.qfq.model.Cg_WithdrawModel;
import com.caltetra.qfq.server.newHttp.XsHttpUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;

/**
 * 申请提现
 */

public class Cg_WithdrawProcesser extends BaseDataProcesser<Cg_WithdrawModel> {

    private CookieCallback mCookiesCallback;

    public Cg_WithdrawProcesser setCookiesCallback(CookieCallback cookiesCallback){
        this.mCookiesCallback = cookiesCallback;
        return this;
    }

    @Override
    public void execute() {
        mRequestData.setEmail(PreferenceUtils.getString(mContext, "user_name", ""));
        mRequestData.setToken(PreferenceUtils.getString(mContext, "token", ""));
        XsHttpUtil.getInstance(mContext)
                .cunguanWithdraw(mRequestData)
                .callback(mCookiesCallback)
                .callback(this)
                .execute();
    }
}
