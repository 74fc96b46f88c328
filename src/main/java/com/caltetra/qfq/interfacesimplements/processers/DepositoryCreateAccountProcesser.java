/*
 * Requests account creation: execute copies the stored user name, token and global token into the
 * inherited request data, then issues the call with the optional cookie callback and this
 * processer attached.
 */
package com.caltetra.qfq.interfacesimplements.processers;

import com.fenvito.melo.http.interfaces.CookieCallback;
import com.caltetra.qfq.model.DepositoryCreateAccountResultModel;
import com.caltetra.qfq.server.newHttp.XsHttpUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;

public class DepositoryCreateAccountProcesser extends BaseDataProcesser<DepositoryCreateAccountResultModel>{

    /**
     * Stays null unless setCookiesCallback is called before execute.
     */
    private CookieCallback mCookiesCallback;

    /**
     * Returns this so the setter can be chained straight into execute.
     */
    public DepositoryCreateAccountProcesser setCookiesCallback(CookieCallback callback){
        this.mCookiesCallback = callback;
        return this;
    }


    @Override
    public void execute() {
        mRequestData.setEmail(PreferenceUtils.getString(mContext, "user_name", ""));
        mRequestData.setToken(PreferenceUtils.getString(mContext, "token", ""));
        mRequestData.setGlobal_token(PreferenceUtils.getString(mContext, "global_token", ""));

        // The cookie callback is registered ahead of this processer; if it was never set, the null
        // field is passed along unchanged.
        XsHttpUtil.getInstance(mContext).createAccount(mRequestData).callback(mCookiesCallback).callback(this).execute();

    }
}
