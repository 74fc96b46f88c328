/*
 * Requests the user's depository account state and copies nine integer flags from the response
 * into shared preferences, where other code can read them without another request. The processor
 * is built with chained setters and a callback, and nothing is sent until the final execute()
 * call. The failure and finish callbacks do nothing, so on error the stored flags keep their
 * previous values.
 */
package com.caltetra.qfq.refresh;

import android.content.Context;

import com.caltetra.qfq.interfacesimplements.processers.DepositoryAccountInfoProcesser;
import com.caltetra.qfq.model.DepositoryAccountInfoResultModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.model.requestModel.RequestData;
import com.caltetra.qfq.server.newHttp.DataCallBackFull;
import com.caltetra.qfq.utils.common.PreferenceUtils;

public class DepositoryAccountInfo {

    public static void refresh(final Context context) {
        new DepositoryAccountInfoProcesser().setContext(context).
                setRequestData(new RequestData()).setCallBack(new DataCallBackFull<DepositoryAccountInfoResultModel>() {
            @Override
            public void onApiSuccess(DepositoryAccountInfoResultModel model) {
                // A null model writes nothing, so every stored flag stays unchanged.
                if (model != null) {
                    // The keys cover opening, binding and password setup, plus status and validity
                    // pairs for three kinds of signing. DepositoryAccountOpenStatus and
                    // DepositoryTransactionPwdStatus write two of these same keys, so the last
                    // response to arrive decides those values.
                    PreferenceUtils.putInt(context, "is_depository_opened", model.getIs_depository_opened());
                    PreferenceUtils.putInt(context, "is_depository_binded", model.getIs_depository_binded());
                    PreferenceUtils.putInt(context, "is_depository_setpwd", model.getIs_depository_setpwd());
                    PreferenceUtils.putInt(context, "sign_authorization_status", model.getSign_authorization_status());
                    PreferenceUtils.putInt(context, "sign_authorization_valid", model.getSign_authorization_valid());
                    PreferenceUtils.putInt(context, "sign_transfer_status", model.getSign_transfer_status());
                    PreferenceUtils.putInt(context, "sign_transfer_valid", model.getSign_transfer_valid());
                    PreferenceUtils.putInt(context, "sign_borrower_status", model.getSign_borrower_status());
                    PreferenceUtils.putInt(context, "sign_borrower_valid", model.getSign_borrower_valid());
                }
            }


            @Override
            public void onApiFailure(ResponseModel responseModel) {

            }

            @Override
            public void onFinish() {

            }
        }).execute();
    }
}
