/*
 * Submits loan-detail fields for a deal and reports the server's verdict through a DataCallBack.
 * saveLoanDraft puts the caller's deal values together with the stored email and token into a map,
 * and it logs a copy of that map without the token. It then sends the map through InterfaceServer.
 * The listener parses the reply as a SaveDetailInfoModel, so that on failure it can build a
 * message from that model's referral fields as well as from show_err.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;
import android.text.TextUtils;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.SaveLoanDraftInter;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.SaveDetailInfoModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.LogUtils;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.PrintParamsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交借款详情
 */
public class SaveLoanDraftImpl implements SaveLoanDraftInter {
    @Override
    public void saveLoanDraft(Context context, String deal_id, String use_type, String apply_borrow_amount, String borrow_amount, String rate, String repay_time, String sor_code, int deal_loan_type_id, final DataCallBack callBack) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Amounts, rate and repay_time are passed through as the caller's strings with no parsing
        // or range check; deal_loan_type_id goes in as an int.
        map.put("act", "j_deal_mj_save_ext");
        map.put("email", PreferenceUtils.getString(context, "user_name", ""));
        map.put("token", PreferenceUtils.getString(context, "token", ""));
        map.put("deal_id", deal_id);
        map.put("use_type", use_type);
        map.put("apply_borrow_amount", apply_borrow_amount);
        map.put("borrow_amount", borrow_amount);
        map.put("rate", rate);
        map.put("repay_time", repay_time);
        map.put("sor_code", sor_code);
        map.put("deal_loan_type_id", deal_loan_type_id);
        // 日志中不输出 token
        Map<String, Object> logMap = new HashMap<String, Object>(map);
        logMap.remove("token");
        PrintParamsUtil.print(logMap);
        LogUtils.i("SaveLoanDraftImpl=" + logMap);
        RequestModel requestModel = new RequestModel((Object) map);
        InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
            @Override
            public void onStartInMainThread(Object object) {

            }

            @Override
            public Object onSuccessInRequestThread(int code, String json) {
                //注意这个方法是在请求网络的子线程执行，不能执行耗时和Ui操作
                try {
                    // The reply is parsed as SaveDetailInfoModel rather than ResponseModel because
                    // the failure path reads its referral fields; a parse error prints a stack
                    // trace and null is returned.
                    SaveDetailInfoModel r = JsonUtil.fromJson(json, SaveDetailInfoModel.class);
                    return r;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onSuccessInMainThread(int code, String url, Object object) {
                //注意这个方法是在Ui线程里面执行，可以执行Ui操作
                if (InterfaceServer.isResponseValid(object)) {
                    //执行回调
                    try {
                        SaveDetailInfoModel r = (SaveDetailInfoModel) object;
                        LogUtils.i("SaveLoanDraftImpl===" + JsonUtil.toJson(r));
                        // A response_code of 1 passes the whole model to onSuccess.
                        if (r.getResponse_code() == 1) {
                            callBack.onSuccess(r);
                        } else {
                            // The failure text joins referral_mj_name, referral_mj_link,
                            // no_referral_mj_name, no_referral_mj_link and show_err with single
                            // spaces, turning null or empty parts into "" but keeping every
                            // separator. For example, when only show_err is set, to "busy", the
                            // message is four spaces followed by "busy".
                            callBack.onFailure(
                                    (TextUtils.isEmpty(r.getReferral_mj_name()) ? "" : r.getReferral_mj_name()) + " " +
                                            (TextUtils.isEmpty(r.getReferral_mj_link()) ? "" : r.getReferral_mj_link()) + " " +
                                            (TextUtils.isEmpty(r.getNo_referral_mj_name()) ? "" : r.getNo_referral_mj_name()) + " " +
                                            (TextUtils.isEmpty(r.getNo_referral_mj_link()) ? "" : r.getNo_referral_mj_link()) + " " +
                                            (TextUtils.isEmpty(r.getShow_err()) ? "" : r.getShow_err())
                            );
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Objects rejected by isResponseValid produce the serve_busy_text resource
                    // instead.
                    callBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
                }
            }

            @Override
            public void onFinishInMainThread(Object object) {

            }
        });
    }
}
