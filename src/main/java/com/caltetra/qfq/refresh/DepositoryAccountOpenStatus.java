/*
 * Queries only whether the depository account is opened and stores that one flag in shared
 * preferences under is_depository_opened.
 */
package com.caltetra.qfq.refresh;

import android.content.Context;

import com.caltetra.qfq.interfacesimplements.processers.DepositoryAccountStatusQueryProcesser;
import com.caltetra.qfq.model.CunGuanAccountStatusQueryModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.model.requestModel.RequestData;
import com.caltetra.qfq.server.newHttp.DataCallBackFull;
import com.caltetra.qfq.server.newHttp.exception.XsBaseException;
import com.caltetra.qfq.utils.common.PreferenceUtils;

public class DepositoryAccountOpenStatus {

    public static void refresh(final Context context) {
        // An empty RequestData is sent; the chained setters configure the processor and execute()
        // starts the request.
        new DepositoryAccountStatusQueryProcesser().setContext(context)
                .setRequestData(new RequestData()).setCallBack(new DataCallBackFull<CunGuanAccountStatusQueryModel>() {
            @Override
            public void onApiSuccess(CunGuanAccountStatusQueryModel model) {
                // DepositoryAccountInfo writes this same key, so whichever of the two responses
                // arrives last decides the stored value.
                PreferenceUtils.putInt(context, "is_depository_opened", model.getIs_depository_opened());
            }

            @Override
            public void onApiFailure(ResponseModel responseModel) {

            }

            @Override
            public void onFinish() {

            }

            // Network exceptions are handled here as well but do nothing, so a failed request
            // leaves the stored flag as it was.
            @Override
            public void networkException(XsBaseException e) {

            }
        }).execute();
    }
}
