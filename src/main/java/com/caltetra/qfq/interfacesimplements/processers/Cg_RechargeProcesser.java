/*
 * Requests recharge data as a Cg_RechargeModel, adding the stored email and token to mRequestData
 * before sending. execute registers the cookie callback set through setCookiesCallback first, then
 * this processer, on the same request.
 */
package com.caltetra.qfq.interfacesimplements.processers;

import com.fenvito.melo.http.interfaces.CookieCallback;
import com.caltetra.qfq.model.Cg_RechargeModel;
import com.caltetra.qfq.server.newHttp.XsHttpUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;

/**
 * 请求资金托管充值数据
 */
public class Cg_RechargeProcesser extends BaseDataProcesser<Cg_RechargeModel> {

    /**
     * This is set only through setCookiesCallback. If it is never set, null is what gets passed to
     * callback().
     */
    private CookieCallback mCookiesCallback;

    public Cg_RechargeProcesser setCookiesCallback(CookieCallback cookiesCallback) {
        this.mCookiesCallback = cookiesCallback;
        return this;
    }

    @Override
    public void execute() {
        mRequestData.setEmail(PreferenceUtils.getString(mContext, "user_name", ""));
        mRequestData.setToken(PreferenceUtils.getString(mContext, "token", ""));
        XsHttpUtil.getInstance(mContext)
                .cunguanRecharge(mRequestData)
                .callback(mCookiesCallback)
                .callback(this)
                .execute();
    }
}
