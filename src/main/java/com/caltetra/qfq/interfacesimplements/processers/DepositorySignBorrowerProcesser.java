/*
 * Requests a borrower-signing URL: execute writes the stored user name, token and global token
 * into the inherited request data, then issues the call with the cookie callback and this
 * processer attached.
 */
package com.caltetra.qfq.interfacesimplements.processers;

import com.fenvito.melo.http.interfaces.CookieCallback;
import com.caltetra.qfq.model.DepositoryUrlResultModel;
import com.caltetra.qfq.server.newHttp.XsHttpUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;

public class DepositorySignBorrowerProcesser extends BaseDataProcesser<DepositoryUrlResultModel>{

    /**
     * Null unless setCookiesCallback is called before execute.
     */
    private CookieCallback mCookiesCallback;

    /**
     * Returns this to allow chaining before execute.
     */
    public DepositorySignBorrowerProcesser setCookiesCallback(CookieCallback callback){
        this.mCookiesCallback = callback;
        return this;
    }

    @Override
    public void execute() {
        mRequestData.setEmail(PreferenceUtils.getString(mContext, "user_name", ""));
        mRequestData.setToken(PreferenceUtils.getString(mContext, "token", ""));
        mRequestData.setGlobal_token(PreferenceUtils.getString(mContext, "global_token", ""));

        // The cookie callback is attached before this processer; an unset field goes through as
        // null.
        XsHttpUtil.getInstance(mContext).signBorrower(mRequestData).callback(mCookiesCallback).callback(this).execute();
    }
}
