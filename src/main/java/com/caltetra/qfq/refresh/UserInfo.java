/*
 * Loads the current user's profile, caches the whole model, copies many of its fields into shared
 * preferences and posts it as a sticky event. onRefresh keeps the context and cache on the
 * instance, and the success callback fills the verification fields from the response. Any
 * exception while copying is caught, so later writes and the event are skipped, but earlier writes
 * remain.
 */
package com.caltetra.qfq.refresh;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;

import com.caltetra.qfq.eventBus.EventBusManager;
import com.caltetra.qfq.eventBus.events.UserModelEvent;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.UserInfoImpl;
import com.caltetra.qfq.model.UserModel;
import com.caltetra.qfq.utils.common.ACache;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.Util;

import java.util.ArrayList;
import java.util.List;

public class UserInfo {

    /**
     * This load type shows the loading dialog; onRefresh compares type with the literal 0.
     */
    public static final int NORMAL = 0;

    /**
     * Any type other than 0, this one included, loads without a dialog.
     */
    public static final int REFRESH = 1;

    private static final String TAG = UserInfo.class.getSimpleName();

    private UserModel model;

    private Context context;

    /**
     * After each successful load this list holds exactly one element, the latest model.
     */
    private List<UserModel> userInfoModelList = new ArrayList<>();

    // 实名认证相关
    private String real_name_passed;

    // 学信相关
    private int xuex_chk_status;
    /**
     * This field and xuex_chk_status are parsed from the education info strings. When that info is
     * absent they keep 0, or the previous load's value.
     */
    private int xx_passed;

    // 手机运营商相关
    private int mobile_operator_passed;
    private int mobile_operator_opened;
    private int mobile_operator_submited;
    private ACache aCache;

    public void onRefresh(final Context context, SwipeRefreshLayout refreshLayout, int type) {
        this.context = context;
        aCache = ACache.get(context);
        // The dialog is always created but shown only when type is 0 and Util.checkNetwork
        // succeeds. Every dismissal checks isShowing first, so a dialog that was never shown is
        // left alone.
        final Dialog loadingDialog = DialogUtil.showLoadingDialog(context, "加载中...");
        if(type == 0 && Util.checkNetwork(context))
            loadingDialog.show();
        new UserInfoImpl().getUserInfo(context, new DataCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    model = (UserModel) result;

                    // The whole model is cached under UserModel before any step that could throw,
                    // so the cache updates even if a later step fails.
                    aCache.put("UserModel", model);

                    PreferenceUtils.putString(context, "deal_temp_id", "" + model.getDeal_temp_id());
                    PreferenceUtils.putString(context, "user_id", model.getUser_info().getId());
                    PreferenceUtils.putString(context, "create_time_format", model.getUser_info().getCreate_time_format());
                    PreferenceUtils.putString(context, "deal_progress_id", "" + model.getDeal_progress_id());
                    PreferenceUtils.putInt(context, "deal_button_type", model.getDeal_button_type());
                    // 是否设置支付密码
                    PreferenceUtils.putInt(context, "isSetPayPwd", model.getUser_info().getIs_n_paypassword());
                    PreferenceUtils.putString(context, "zm_openid", model.getUser_info().getZm_openid());
                    if(model.getUser_info().getIdcard_info() != null)
                        PreferenceUtils.putString(context, "real_name", model.getUser_info().getIdcard_info().getReal_name());
                    // The ID number is written only when identity info exists and the number is
                    // non-empty; otherwise the previously stored value stays.
                    if(model.getUser_info().getIdcard_info() != null && !TextUtils.isEmpty(model.getUser_info().getIdcard_info().getIdno()))
                        PreferenceUtils.putString(context, "idno", model.getUser_info().getIdcard_info().getIdno());
                    PreferenceUtils.putString(context, "user_name", model.getUser_info().getUser_name());
                    PreferenceUtils.putString(context, "user_phone", model.getUser_info().getMobile());
                    PreferenceUtils.putString(context, "money", model.getUser_info().getMoney());
                    PreferenceUtils.putString(context, "lock_money", model.getUser_info().getLock_money());
                    PreferenceUtils.putString(context, "is_opened_fuiou", "" + model.getUser_info().getIs_opened_fuiou());
                    PreferenceUtils.putInt(context, "referrer_id", model.getUser_info().getPid());

                    // Clearing before adding keeps a single entry, so after the second load the
                    // size is 1, not 2.
                    if(userInfoModelList != null && userInfoModelList.size()>0){
                        userInfoModelList.clear();
                    }
                    userInfoModelList.add(model);
                    // 实名认证
                    if (model.getUser_info().getIdcard_info() != null) {
                        real_name_passed = model.getUser_info().getIdcard_info().getPassed();
                    }
                    // 学信
                    if (model.getUser_info().getXx_info() != null) {
                        // Integer.parseInt throws NumberFormatException on non-numeric text. The
                        // catch below then skips both xx preference writes, the mobile data and
                        // the event.
                        xuex_chk_status = Integer.parseInt(model.getUser_info().getXx_info().getXuex_chk_status());
                        xx_passed = Integer.parseInt(model.getUser_info().getXx_info().getPassed());
                        PreferenceUtils.putString(context, "xx_passed", model.getUser_info().getXx_info().getPassed());
                        PreferenceUtils.putString(context, "xuex_chk_status", model.getUser_info().getXx_info().getXuex_chk_status());
                    }
                    // 运营商
                    if (model.getUser_info().getMobile_info() != null) {
                        mobile_operator_passed = model.getUser_info().getMobile_info().getIs_mobile_credit_passed();
                        mobile_operator_opened = model.getUser_info().getMobile_info().getIs_mobile_credit_opened();
                        mobile_operator_submited = model.getUser_info().getMobile_info().getIs_mobile_credit_submited();
                        // These flags are stored as strings, so 1 becomes "1", unlike the flags
                        // written with putInt.
                        PreferenceUtils.putString(context, "mobile_operator_passed", mobile_operator_passed + "");
                        PreferenceUtils.putString(context, "mobile_operator_submited", mobile_operator_submited + "");
                    }

                    // This is posted last, so the event goes out only after every preference write
                    // above has succeeded. Sticky delivery also reaches subscribers that register
                    // later.
                    EventBusManager.postSticky(new UserModelEvent(model));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after success and after a caught exception alike, so the dialog is
                    // closed once a successful response arrives.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                // Failure only closes the dialog; the message is not shown, and the cache and
                // preferences keep their previous values.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
