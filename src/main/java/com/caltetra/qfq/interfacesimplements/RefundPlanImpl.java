/*
 * Loads the user's repayment plan. refundPlanInfo posts act j_uc_repay_plan_status with only the
 * stored user_name and token. It parses the reply into a RefundPlanModel with the app's own
 * utils.common.JsonUtil, not the library JsonUtil the other classes import. On the main thread, a
 * valid bean with response_code 1 goes to onSuccess, another code sends show_err to onFailure, and
 * an invalid bean sends serve_busy_text. The finish hook also calls onFailure with
 * request.toString() whenever its request argument is non-null.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.RefundPlanInter;
import com.caltetra.qfq.model.RefundPlanModel;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.JsonUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefundPlanImpl implements RefundPlanInter {
    @Override
    public void refundPlanInfo(Context context, final DataCallBack dataCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("act", "j_uc_repay_plan_status");
        map.put("email", PreferenceUtils.getString(context, "user_name", ""));
        map.put("token", PreferenceUtils.getString(context, "token", ""));

        // Only the two credential fields and the act name make up this request; no plan or loan id
        // is sent.
        RequestModel requestModel = new RequestModel((Object) map);
        InterfaceServer.getInstance(context).requestInterface(requestModel, new ResponseListener() {
            @Override
            public Object onSuccessInRequestThread(int statusCode, String content) {
                try {
                    return JsonUtil.fromJson(content, RefundPlanModel.class);
                } catch (Exception e) {
                    // The exception is printed and converted to a null return, so it does not
                    // propagate out of the request-thread step.
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onStartInMainThread(Object request) {

            }

            @Override
            public void onSuccessInMainThread(int statusCode, String content, Object responseBean) {
                // An invalid response is reported through onFailure.
                if (InterfaceServer.isResponseValid(responseBean)) {
                    // The cast has no try block, so a bean of another class throws out of this
                    // handler; the local named loanStatusModel holds a RefundPlanModel.
                    RefundPlanModel loanStatusModel = (RefundPlanModel) responseBean;
                    // Only response_code 1 counts as success; for example, a code of 0 sends
                    // show_err to onFailure.
                    if (1 == loanStatusModel.getResponse_code()) {
                        dataCallBack.onSuccess(loanStatusModel);
                    } else {
                        dataCallBack.onFailure(loanStatusModel.getShow_err());
                    }
                } else {
                    dataCallBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
                }
            }

            private void setBoolean(RefundPlanModel loanStatusModel) {
                if (loanStatusModel != null && loanStatusModel.getList() != null && loanStatusModel.getList().size() > 0) {
                    List<RefundPlanModel.ListBean.DealRepayListBean> list = loanStatusModel.getList().get(0).getDeal_repay_list();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getStatus_code() == 3) {
                            if (Integer.parseInt(list.get(i).getRepay_day()) < System.currentTimeMillis()) {//如果逾期，则变为红色
                                list.get(i).setCheck_red(true);
                                list.get(i).setUncheck_red(false);
                            } else {//未逾期还款，则变为蓝色
                                list.get(i).setUncheck_blue(true);
                                list.get(i).setCheck_blue(false);
                            }
                        } else if (list.get(i).getStatus_code() == 0) {
                            list.get(i).setUncheck_blue(true);
                            list.get(i).setCheck_blue(false);
                        }
                    }

                    dataCallBack.onSuccess(loanStatusModel);
                }
            }

            @Override
            public void onFinishInMainThread(Object request) {
                // A non-null request is reported to onFailure as its toString() text. This runs in
                // the finish step, separately from whatever outcome onSuccessInMainThread has
                // already delivered.
                if (request != null) {
                    dataCallBack.onFailure(request.toString());
                }

            }
        });
    }
}
