/*
 * Sends the add-card and change-card requests. Each method builds a parameter map from an act
 * name, the stored user_name and token, and the card fields, then wraps the map in a RequestModel
 * and hands it to InterfaceServer. The listener parses the raw body into ResponseModel in
 * onSuccessInRequestThread. In onSuccessInMainThread, it forwards the model to onSuccess when
 * response_code is 1 and passes show_err to onFailure for any other code. When isResponseValid
 * rejects the object, it reports the busy string resource instead. The two methods differ only in
 * the act name and the extra old_user_bank_id field.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.AddBankCardInter;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class AddBankCardImpl implements AddBankCardInter {

    @Override
    public void addBankCard(final Context context, String bankCard, String bankId, String pid, String province, String city, String bankZone, String mobile, String realName, String authTradeNo,String idNo, final DataCallBack dataCallBack) {
        // HashMap accepts null values, so a null argument is stored under its key rather than
        // skipped.
        final Map<String, Object> params = new HashMap<>();
        // The act names the server action for this request; changeBankCard uses
        // j_uc_reset_bankcard instead.
        params.put("act", "j_uc_save_bankcard");
        // Credentials are read from preferences when the map is built, so the values stored at
        // that moment are the ones put into the request.
        params.put("email", PreferenceUtils.getString(context, "user_name", ""));
        params.put("token", PreferenceUtils.getString(context, "token", ""));
        params.put("bankcard",bankCard);
        params.put("bank_id",bankId);
        params.put("pid",pid);
        params.put("province",province);
        params.put("city",city);
        params.put("bankzone",bankZone);
        params.put("mobile",mobile);
        params.put("real_name",realName);
        params.put("auth_trade_no",authTradeNo);
        // The authenticator is a fixed literal, not a parameter; both card methods put the same
        // value here.
        params.put("authenticator","lianlianpay");
        params.put("idno",idNo);
        RequestModel requestModel = new RequestModel((Object) params);
        InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
            @Override
            public Object onSuccessInRequestThread(int statusCode, String responseString) {
                // Any exception thrown during parsing, including one from malformed JSON, is
                // swallowed and turns into a null result instead of propagating.
                try {
                    return JsonUtil.fromJson(responseString, ResponseModel.class);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onStartInMainThread(Object obj) {

            }

            @Override
            public void onSuccessInMainThread(int statusCode, String responseString, Object obj) {
                // The validity check runs before the cast, so a rejected or null-parsed object
                // never reaches the ResponseModel cast below.
                if (InterfaceServer.isResponseValid(obj)) {
                    ResponseModel model = (ResponseModel) obj;
                    // Only response_code 1 counts as success; a code of 0 or -1, for example,
                    // routes show_err to onFailure.
                    if (model.getResponse_code() == 1) {
                        dataCallBack.onSuccess(model);
                    } else {
                        dataCallBack.onFailure(model.getShow_err());
                    }
                } else {
                    // No server message is available for an invalid object, so a generic string
                    // resource is reported instead.
                    dataCallBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
                }
            }

            @Override
            public void onFinishInMainThread(Object obj) {

            }
        });
    }

    /**
     * Same flow as addBankCard, but it uses the reset action and also sends the oldUserBandId
     * argument.
     */
    @Override
    public void changeBankCard(final Context context, String bankCard, String bankId, String pid, String province, String city, String bankZone, String mobile, String realName, String authTradeNo, String oldUserBandId, String idNo, final DataCallBack dataCallBack) {
        final Map<String, Object> params = new HashMap<>();
        params.put("act", "j_uc_reset_bankcard");
        params.put("email", PreferenceUtils.getString(context, "user_name", ""));
        params.put("token", PreferenceUtils.getString(context, "token", ""));
        params.put("bankcard",bankCard);
        params.put("bank_id",bankId);
        params.put("pid",pid);
        params.put("province",province);
        params.put("city",city);
        params.put("bankzone",bankZone);
        params.put("mobile",mobile);
        params.put("real_name",realName);
        params.put("auth_trade_no",authTradeNo);
        params.put("authenticator","lianlianpay");
        // This is the only key absent from addBankCard; the oldUserBandId parameter lands under
        // old_user_bank_id.
        params.put("old_user_bank_id",oldUserBandId);
        params.put("idno",idNo);
        RequestModel requestModel = new RequestModel((Object) params);
        InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
            @Override
            public Object onSuccessInRequestThread(int statusCode, String responseString) {
                try {
                    // Parse failures yield null here as well, and the main-thread handler maps
                    // that case through isResponseValid.
                    return JsonUtil.fromJson(responseString, ResponseModel.class);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onStartInMainThread(Object obj) {

            }

            @Override
            public void onSuccessInMainThread(int statusCode, String responseString, Object obj) {
                // Because of this check, a null or unparsed result produces the busy message
                // instead of a ClassCastException or NullPointerException from the cast.
                if (InterfaceServer.isResponseValid(obj)) {
                    ResponseModel model = (ResponseModel) obj;
                    if (model.getResponse_code() == 1) {
                        dataCallBack.onSuccess(model);
                    } else {
                        dataCallBack.onFailure(model.getShow_err());
                    }
                } else {
                    dataCallBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
                }
            }

            @Override
            public void onFinishInMainThread(Object obj) {

            }
        });
    }
}
