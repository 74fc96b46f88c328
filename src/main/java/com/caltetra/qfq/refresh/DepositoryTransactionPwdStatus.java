/*
 * Queries whether the depository transaction password has been set and saves that flag under
 * is_depository_setpwd. DepositoryAccountInfo writes the same key, so the later response wins.
 */
package com.caltetra.qfq.refresh;

import android.content.Context;

import com.caltetra.qfq.interfacesimplements.processers.DepositoryTransactionPwdQueryProcesser;
import com.caltetra.qfq.model.DepositoryTransactionPwdQueryModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.model.requestModel.RequestData;
import com.caltetra.qfq.server.newHttp.DataCallBackFull;
import com.caltetra.qfq.utils.common.PreferenceUtils;

public class DepositoryTransactionPwdStatus {

    public static void refresh(final Context context) {
        // The chained setters give the processor an empty RequestData and this callback, and
        // execute() sends the request.
        new DepositoryTransactionPwdQueryProcesser().setContext(context).setRequestData(new RequestData())
                .setCallBack(new DataCallBackFull<DepositoryTransactionPwdQueryModel>() {
                    @Override
                    public void onApiSuccess(DepositoryTransactionPwdQueryModel model) {
                        PreferenceUtils.putInt(context, "is_depository_setpwd", model.getIs_depository_setpwd());
                    }

                    // API failure and finish do nothing, so the previously stored flag stays
                    // untouched.
                    @Override
                    public void onApiFailure(ResponseModel responseModel) {

                    }

                    @Override
                    public void onFinish() {

                    }
                }).execute();
    }
}
