/*
 * Requests a mobile verification code by passing the inherited request data, unchanged and with no
 * stored credentials added, to the HTTP utility, with this processer as the callback.
 */
package com.caltetra.qfq.interfacesimplements.processers;

import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.server.newHttp.XsHttpUtil;

public class DepositoryGetMobileCodeProcesser extends BaseDataProcesser<ResponseModel> {

    @Override
    public void execute() {
        XsHttpUtil.getInstance(mContext).getCode(mRequestData).callback(this).execute();
    }
}
