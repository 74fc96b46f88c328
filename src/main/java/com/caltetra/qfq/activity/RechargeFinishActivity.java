/*
 * Shows the result of a recharge or withdrawal from intent extras and offers follow-up actions.
 * onCreate registers for events, then reads the extras, binds the views, and finally chooses icon,
 * text and buttons by dealType and status. For a withdrawal, a sticky UserModel flag can show an
 * extra entry. That entry leads to a consent dialog, then a matching request, then MateActivity. A
 * second chain checks a membership fee and, when it is unpaid, opens a pay page. A confirmed
 * payment, or none being needed, leads to fetching an auth config and opening AuthInfoActivity.
 */
package com.caltetra.qfq.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvito.melo.http.interfaces.HttpCallback;
import com.caltetra.qfq.R;
import com.caltetra.qfq.eventBus.EventBusManager;
import com.caltetra.qfq.eventBus.events.AuthInfoConfigModelEvent;
import com.caltetra.qfq.eventBus.events.UserModelEvent;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.AuthInfoConfigImpl;
import com.caltetra.qfq.interfacesimplements.MateImpl;
import com.caltetra.qfq.interfacesimplements.processers.GoldsMembershipFeeProcesser;
import com.caltetra.qfq.model.AuthInfoConfigModel;
import com.caltetra.qfq.model.GoldsFeeResultModel;
import com.caltetra.qfq.model.MateModel;
import com.caltetra.qfq.model.UserModel;
import com.caltetra.qfq.model.requestModel.XiaoshuGoldsReq;
import com.caltetra.qfq.utils.common.ActivityCollector;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeFinishActivity extends BaseActivity implements View.OnClickListener {

    private ImageView icon;
    private TextView result;
    private TextView result_content;
    private TextView go_on_recharge;
    private TextView back_center;

    /**
     * 0 means recharge, 1 means withdrawal, and any other value shows a generic failure. It
     * defaults to 0 when the "dealType" extra is absent.
     */
    private int dealType;

    private String inlet;

    private String status; //充值或提现状态描述
    private String show_err; //充值或提现错误描述
    private String title;

    /**
     * Set by the sticky UserModelEvent. It stays null if no such event has been posted, and then
     * the withdrawal limit entry stays hidden.
     */
    private UserModel mUserModel;
    private TextView longIncreaseLimit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_recharge_finish);
        // Registering before initData lets an already posted sticky UserModelEvent reach
        // onUserModelEvent during register (main thread, MAIN mode). mUserModel can then be read
        // in the withdrawal branch.
        EventBusManager.register(this);
        baseInitView();
        // initView uses the title read here, so this call must come first.
        initModel();
        initView();
        initData();
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onUserModelEvent(UserModelEvent userModelEvent){
        LogUtil.i(getClass().getSimpleName(),"onUserModelEvent()-->UserModel: "+userModelEvent.getUserModel());
        mUserModel=userModelEvent.getUserModel();
   }

    /**
     * 必须先于initView实例化
     */
    private void initModel() {
        title = getIntent().getStringExtra("title");
        inlet = getIntent().getStringExtra("inlet");
        show_err = getIntent().getStringExtra("show_err");
        dealType = getIntent().getIntExtra("dealType", 0);
        status = getIntent().getStringExtra("status");

    }


    private void initView() {
        setTitleText(title);
        setBackClick();
        icon = findViewById(R.id.recharge_finish_icon);
        result = findViewById(R.id.result);
        result_content = findViewById(R.id.result_content);
        go_on_recharge = findViewById(R.id.go_on);
        back_center = findViewById(R.id.back_center);
        longIncreaseLimit = findViewById(R.id.long_increase_limit);
        go_on_recharge.setOnClickListener(this);
        back_center.setOnClickListener(this);
        longIncreaseLimit.setOnClickListener(this);
    }

    private void initData() {
        // The 0 and 1 branches call status.equals, so they expect a non-null "status" extra. Any
        // value other than "success" is shown as a failure, with show_err as the detail text.
        if (dealType == 0) {//充值
            if (status.equals("success")) {//充值成功
                icon.setImageDrawable(getResources().getDrawable(R.drawable.recharge_success_icon));
                result.setText(getResources().getString(R.string.recharge_success));
                back_center.setVisibility(View.VISIBLE);
                go_on_recharge.setVisibility(View.GONE);
            } else {//充值失败
                icon.setImageDrawable(getResources().getDrawable(R.drawable.recharge_fail_icon));
                result.setText(getResources().getString(R.string.recharge_fail));
                result_content.setText(show_err);
                back_center.setVisibility(View.VISIBLE);
                go_on_recharge.setText(getResources().getString(R.string.recharge_again));
                go_on_recharge.setVisibility(View.VISIBLE);
            }
        } else if (dealType == 1) {//提现
             // This is checked before the success test, so the limit entry can appear after a
             // failed withdrawal as well as a successful one.
             if (mUserModel!=null&&mUserModel.isDragon_stage_display()){//提现成功之后提升额度
                longIncreaseLimit.setVisibility(View.VISIBLE);
            }
            if (status.equals("success")) {//提现成功
                icon.setImageDrawable(getResources().getDrawable(R.drawable.recharge_success_icon));
                result.setText(getResources().getString(R.string.withdraw_success_text));
                back_center.setVisibility(View.VISIBLE);
                go_on_recharge.setVisibility(View.GONE);
            } else {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.recharge_fail_icon));
                result.setText(getResources().getString(R.string.withdraw_fail));
                result_content.setText(show_err);
                back_center.setVisibility(View.VISIBLE);
                go_on_recharge.setText(getResources().getString(R.string.withdraw_again));
                go_on_recharge.setVisibility(View.VISIBLE);
            }
        } else {
            icon.setImageDrawable(getResources().getDrawable(R.drawable.recharge_fail_icon));
            result.setText(title);
            result_content.setText(show_err);
            back_center.setVisibility(View.VISIBLE);
            go_on_recharge.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
         switch (v.getId()) {
            case R.id.back_center:
                // Closes every screen tracked by ActivityCollector, and also finishes this one
                // directly.
                ActivityCollector.finishAllActivity();
                finish();
                break;
            case R.id.go_on:
                // Only this screen closes, which returns to whatever screen is below it on the
                // back stack.
                RechargeFinishActivity.this.finish();
                break;
             case R.id.long_increase_limit:
                 // Other tracked screens are closed first. The dialog is then shown on this
                 // activity, which is still running. Confirming starts the matching request with
                 // an empty phone string, and the link view opens the agreement page in a WebView.
                 ActivityCollector.finishAllActivity();
                 DialogUtil.showZkDialog(this, "取消", "确定", "为了满足您更多的资金需求，在确保您的个人信息安全的前提下，本平台会把您的部分信息加密后，通过大数据接口为您匹配适合您的其他平台，请您知悉。", new DialogUtil.DialogClickListener() {
                     @Override
                     public void confirm() {
                         mateExecute("");
                     }

                     @Override
                     public void cancel() {

                     }
                 }, new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         startWebView("推广协议", "https://agent.example/resource/xy/sqxy.html");
                     }
                 }).show();
                 break;
        }

    }

    /**
     * 打开WebView
     *
     * @param title
     * @param url
     */
    private void startWebView(final String title, final String url) {
        Intent gotoWebViewIntent = new Intent(this, WebViewActivity.class);
        gotoWebViewIntent.putExtra("title", title);
        gotoWebViewIntent.putExtra("url", url);
        startActivity(gotoWebViewIntent);
        overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
    }

    private void mateExecute(final String phone) {
        // The loading view appears only when a network is present. Both callbacks call hideLoading
        // regardless.
        if (Util.checkNetwork(RechargeFinishActivity.this)) {
            showLoading();
        }
        new MateImpl().bind(this, phone, new DataCallBack() {
            @Override
            public void onSuccess(final Object data) {
                hideLoading();
                // The result is cast to MateModel and passed as a Serializable extra under
                // "mateModel". This screen then finishes, so back does not return to it.
                MateModel mateModel = (MateModel) data;
                Intent sceneIntent = new Intent(RechargeFinishActivity.this, MateActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mateModel", mateModel);
                sceneIntent.putExtras(bundle);
                startActivity(sceneIntent);
                finish();
                overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
            }

            @Override
            public void onFailure(final String eMsg) {
                hideLoading();
                ToastUtil.makeText("请求出错！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 申请龙升额度
     */
    private void startLongIncreaseLimit() {
        // The fee check comes first. The auth flow starts only after the fee is paid or found to
        // be not needed.
        checkGoldsMembershipFee();
    }

    /**
     * 获取龙升额度入口接口
     */
    private void startAuthInfo() {
        showLoading();

        // A fixed loan type. It is sent in the config request and stored under
        // "loan_type_id_preference" once the request succeeds.
        int loan_type=200000001;
        AuthInfoConfigImpl authInfoConfigImpl = new AuthInfoConfigImpl();
        authInfoConfigImpl.getConfigInfo(RechargeFinishActivity.this, loan_type, new DataCallBack() {
            @Override
            public void onSuccess(final Object data) {
                hideLoading();
                AuthInfoConfigModel authInfoConfigModel = (AuthInfoConfigModel) data;
                // Posted as a sticky event, so a subscriber that registers later, such as on the
                // next screen, still gets the last config.
                EventBusManager.postSticky(new AuthInfoConfigModelEvent(authInfoConfigModel));
                PreferenceUtils.putInt(RechargeFinishActivity.this, "loan_type_id_preference", loan_type);
                Intent intent = new Intent();
                intent.setClass(RechargeFinishActivity.this, AuthInfoActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
            }

            @Override
            public void onFailure(final String eMsg) {
                ToastUtil.showTextShort(eMsg);
                hideLoading();
            }
        });
    }


    private void checkGoldsMembershipFee() {
        showLoading();
        XiaoshuGoldsReq xiaoshuGoldsReq = new XiaoshuGoldsReq();
        // User identity fields are read from preferences. Any that were never stored are sent as
        // empty strings.
        xiaoshuGoldsReq.setUid(PreferenceUtils.getString(this, "user_id", ""));
        xiaoshuGoldsReq.setName(PreferenceUtils.getString(this, "real_name", ""));
        xiaoshuGoldsReq.setId_no(PreferenceUtils.getString(this, "idno", ""));
        xiaoshuGoldsReq.setMobile(PreferenceUtils.getString(this, "user_phone", ""));
        xiaoshuGoldsReq.setFrom("280");
        xiaoshuGoldsReq.setMoney("28000");
        int referrer_id = PreferenceUtils.getInt(this, "referrer_id", -1);//推荐人Id，-1为无推荐人
        // Only a positive referrer id becomes the salesman code. The -1 default, and any 0, send
        // an empty code instead.
        if (referrer_id > 0) {
            xiaoshuGoldsReq.setSalesman_code(String.valueOf(referrer_id));
        } else {
            xiaoshuGoldsReq.setSalesman_code("");
        }

        GoldsMembershipFeeProcesser processer = new GoldsMembershipFeeProcesser();
        processer.setRequestData(xiaoshuGoldsReq);
        processer.setContext(this);
        processer.setCallBack(new HttpCallback<GoldsFeeResultModel>() {
            @Override
            public void onSuccess(GoldsFeeResultModel goldsFeeResultModel) {
                hideLoading();
                if (goldsFeeResultModel != null) {
                    // A pay_result of "0" opens the pay page with request code 1111, which
                    // onActivityResult answers. Any other value skips payment and goes straight to
                    // startAuthInfo.
                    if (goldsFeeResultModel.getPay_result().equals("0")) {
                        Intent intent = new Intent(RechargeFinishActivity.this, GoldsFeePayActivity.class);
                        intent.putExtra("url", goldsFeeResultModel.getPay_url());
                        startActivityForResult(intent, 1111);
                    } else {//认证完成不需要支付金服费用
                        startAuthInfo();
                    }
                } else {
                    // A null model is handled as a failure. It hides the loading view and shows
                    // the same generic error toast.
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                hideLoading();
                ToastUtil.showTextShort("请求出错");
            }
        });
        processer.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1111 with RESULT_OK continues. A cancelled or failed payment leaves the
        // user on this screen with nothing further started.
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {//付款完成
            startAuthInfo();
        }
    }
}
