/*
 * Shows the progress of one loan deal: it reads a deal id from the launching intent, loads
 * progress data through CheckProgressImpl, fills the summary text views and lists the status
 * messages in a RecyclerView. The activity registers with EventBus in initView and unregisters in
 * onDestroy, and a sticky UserModelEvent supplies the user model. Depending on the loaded type id
 * and confirmation status, a dialog can start the entrusted-pay request, whose success may open a
 * web page and finish this screen. Tapping liuliang_tv shows a notice whose confirm runs the
 * MateImpl bind request and, on a positive result, hands over to MateActivity.
 */
package com.caltetra.qfq.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.qfq.R;
import com.caltetra.qfq.adapter.ProgressRecyclerViewAdapter2;
import com.caltetra.qfq.eventBus.EventBusManager;
import com.caltetra.qfq.eventBus.events.UserModelEvent;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.CheckProgressImpl;
import com.caltetra.qfq.interfacesimplements.EntrustedPayImpl;
import com.caltetra.qfq.interfacesimplements.MateImpl;
import com.caltetra.qfq.model.CheckProgressModel;
import com.caltetra.qfq.model.EntrustedPayModel;
import com.caltetra.qfq.model.MateModel;
import com.caltetra.qfq.model.UserModel;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.JsonUtil;
import com.caltetra.qfq.utils.common.JumpActivityUtil;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProgressActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "ProgressActivity";

    private RecyclerView         recyclerView;
    private TextView             borrow_type,borrow_number,borrow_money,borrow_limit,refund_monthly,liuliang_tv;
    private String               mCurrTime;
    private static final String  END_DATE = "2018-07-16 00:00:00";
    private ProgressBar          progressBar;
    /**
     * Parsed once in initData and reused as text by getTrusteePay, so both requests always refer
     * to the same deal.
     */
    private int dealId;
    /**
     * Latest progress result, null until the first successful load; getTrusteePay checks it before
     * reading the type id.
     */
    private CheckProgressModel model;

    /**
     * Stays null until showFailDragonProgress first runs; the null check there means the dialog is
     * built at most once per activity instance.
     */
    private Dialog               mDialog;
    /**
     * Filled only by onUserModelEvent, so it stays null if no UserModelEvent was ever posted; both
     * reads in the progress callback guard against that.
     */
    private UserModel            mUserModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_progress);
        baseInitView();
        initView();
    }

    private void initView()
    {
        // With greenrobot EventBus, registering delivers an already posted sticky UserModelEvent;
        // doing it before initData lets mUserModel be set before the progress request is sent.
        EventBusManager.register(this);
        setTitleText(getResources().getString(R.string.submit_check_progress));
        setBackClick();

        // Formats the creation time with the pattern year-month-day hour:minute:second in the
        // default time zone.
        mCurrTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis()));
        LogUtil.d(TAG,mCurrTime);

        borrow_type = (TextView)findViewById(R.id.borrow_money_type);
        borrow_number = (TextView)findViewById(R.id.borrow_money_number);
        borrow_money = (TextView)findViewById(R.id.borrow_money);
        borrow_limit = (TextView)findViewById(R.id.borrow_limit);
        refund_monthly = (TextView)findViewById(R.id.refund_monthly);
        liuliang_tv = (TextView)findViewById(R.id.liuliang_tv);


        progressBar = (ProgressBar)findViewById(R.id.progressBar);

        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // relayouts.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        liuliang_tv.setOnClickListener(this);

        initData();
    }

    /**
     * Sticky and MAIN mode: the latest posted event arrives on registration as well, always on the
     * UI thread where the field is read.
     */
    @Subscribe(sticky = true , threadMode = ThreadMode.MAIN)
    public void onUserModelEvent(UserModelEvent event) {
        LogUtil.i(TAG, "onUserModelEvent()-->UserModel: " + event.getUserModel());
        mUserModel = event.getUserModel();
    }

    private void initData() {
        // getStringExtra returns null when the extra is missing, and Integer.parseInt then throws
        // NumberFormatException, as it also does for non-numeric text.
        dealId = Integer.parseInt(getIntent().getStringExtra("deal_id"));
        LogUtil.e(TAG,"deal_id:"+dealId);
        if (progressBar != null)
        {
            progressBar.setVisibility(View.VISIBLE);
        }
        // The callback casts the result to CheckProgressModel; both branches hide the spinner
        // shown just above.
        new CheckProgressImpl().checkProgress(this, dealId, new DataCallBack() {
            @Override
            public void onSuccess(Object result) {
                model = (CheckProgressModel) result;
                borrow_type.setText(model.getUse_type_name());
                // Concatenating with an empty string turns the id into text before it is shown.
                borrow_number.setText("" + model.getDeal_id());
                borrow_money.setText(model.getBorrow_amount());
                borrow_limit.setText(model.getRepay_time());
                refund_monthly.setText(model.getEve_month_repay_money());
                // The type id is compared as text with the decimal form of the constant; the
                // dialog appears only when the user confirmation status is anything other than 2.
                if (model.getType_id().equals(String.valueOf(200000004)) && model.getUser_confirm_status() != 2) showFailDragonProgress();
                if (mUserModel != null && model.getType_id().equals(String.valueOf(200000001))) {
                    model.getAudit_status().equals("0");
                }

                if (mUserModel != null && model.getAudit_status().equals("0") )
                {
                     mUserModel.getUser_info().getPid();
                }

                List<CheckProgressModel.DealStatusListBean.MsgListBean> msg_list =
                        model.getDeal_status_list().getMsg_list();

                if( msg_list!=null && msg_list.size()>0) {
                    // Removes entries in place and steps i back after each removal so the element
                    // that slid into index i is tested too. Example: with status 1 and types [4,
                    // 5, 1], index 0 goes, the list becomes [5, 1], index 0 goes again, leaving
                    // [1]. The model's own list is changed.
                    for (int i = 0; i < msg_list.size(); i++) {
                        // 用户确认单状态不为 2 时，去掉类型为 4、5 的进度
                        if(model.getUser_confirm_status() != 2 && ("4".equals(msg_list.get(i).getType()) || "5".equals(msg_list.get(i).getType()))) {
                            msg_list.remove(i);
                            i--;
                        }
                    }
                    // The adapter is set only for a non-empty list, so a null or empty list leaves
                    // the RecyclerView with no adapter at all.
                    ProgressRecyclerViewAdapter2 adapter = new ProgressRecyclerViewAdapter2(ProgressActivity.this,msg_list);
                    recyclerView.setAdapter(adapter);
                }

                if (progressBar != null)
                {
                    progressBar.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(String message) {
                ToastUtil.makeText(ProgressActivity.this,message,Toast.LENGTH_SHORT).show();
                if (progressBar != null)
                {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Confirming calls getTrusteePay and cancelling does nothing; once mDialog is assigned, later
     * calls build nothing new.
     */
    private void showFailDragonProgress() {
        if (mDialog == null) {
            mDialog = DialogUtil.showDefaultDialog(ProgressActivity.this,
                    getResources().getString(R.string.warm_reminder2),
                    getResources().getString(R.string.gragon_fail_apply),
                    "",
                    getResources().getString(R.string.gragon_fail_apply_btn),
                    new DialogUtil.DialogClickListener() {
                        @Override
                        public void confirm() {
                            getTrusteePay();
                        }
                        @Override
                        public void cancel()
                        {

                        }
                    });
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }


    /**
     * Sends the deal id as a string. On success it acts only when the loaded model has the
     * matching type id: response code 1 with a link opens it in the web activity and closes this
     * screen, code 0 with pay status 2 shows a fixed notice, and every other case shows the
     * server's show_err text.
     */
    private void getTrusteePay()
    {
        progressBar.setVisibility(View.VISIBLE);
        new EntrustedPayImpl().getEntrustedPay(this, dealId + "", new DataCallBack() {
            @Override
            public void onSuccess(Object result) {
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
                EntrustedPayModel entrustedPayModel = (EntrustedPayModel) result;
                LogUtil.d(TAG, JsonUtil.toJson(entrustedPayModel));
                if (model != null && model.getType_id().equals(String.valueOf(200000004))) {
                    if (entrustedPayModel.getResponse_code() == 1
                            && !"".equals(entrustedPayModel.getTrustee_pay_link())) {
                        JumpActivityUtil.jumpWebActivity(ProgressActivity.this,
                                getResources().getString(R.string.tuoguan_apply),
                                entrustedPayModel.getTrustee_pay_link());
                        ProgressActivity.this.finish();
                    } else if (entrustedPayModel.getResponse_code() == 0 &&
                            entrustedPayModel.getTrustee_pay_status() == 2)
                    {
                        ToastUtil.makeText("签约中",Toast.LENGTH_SHORT).show();
                    }
                    else if (entrustedPayModel.getResponse_code() == 0 &&
                            entrustedPayModel.getTrustee_pay_status() == 0)
                    {
                        ToastUtil.makeText(entrustedPayModel.getShow_err(),Toast.LENGTH_SHORT).show();
                    }
                    else {
                        ToastUtil.makeText(entrustedPayModel.getShow_err(),Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
                ToastUtil.makeText(ProgressActivity.this, message, Toast.LENGTH_SHORT).show();
                hideLoading();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the destroyed activity stops receiving
        // events.
        EventBusManager.unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Only liuliang_tv is registered with this listener, so any other id falls through.
        switch (v.getId())
        {
            case R.id.liuliang_tv:
                showDialogTip();
                break;
        }


    }



    /**
     * The confirm button starts the bind request with an empty bind id, cancel does nothing, and
     * the extra click listener opens the agreement page in WebViewActivity.
     */
    private void showDialogTip()
    {
        DialogUtil.showZkDialog(ProgressActivity.this,
              "取消",
                "确定",
                "为了满足您更多的资金需求，在确保您的个人信息安全的前提下，本平台会把您的部分信息加密后，通过大数据接口为您匹配适合您的其他平台，请您知悉。",
                new DialogUtil.DialogClickListener() {
                    @Override
                    public void confirm()
                    {
                        execute("");
                    }

                    @Override
                    public void cancel() {
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        startWebView("推广协议", "https://agent.loanapp.example/resource/xy/sqxy.html");

                    }
                }).show();
    }

    /**
     * Passes the title and address under the keys "title" and "url" and plays the same slide
     * animation as the other transitions here.
     */
    private void startWebView(String Title, String Url)
    {
        Intent i = new Intent(ProgressActivity.this, WebViewActivity.class);
        i.putExtra("title", Title);
        i.putExtra("url", Url);
        startActivity(i);
        overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);

    }

    /**
     * The loading view is shown only when the network check passes, yet both callbacks call
     * hideLoading. A successful result with isDispose_results true passes the MateModel under
     * "mateModel" to MateActivity and closes this screen; otherwise a notice is shown.
     */
    private void execute(String bind_id)
    {

        if(Util.checkNetwork(ProgressActivity.this)){
            showLoading();
        }
        MateImpl impl = new MateImpl();
        impl.bind(this, bind_id,new DataCallBack() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                MateModel model = (MateModel) result;

                if(model.isDispose_results()){
                    Intent i = new Intent(ProgressActivity.this, MateActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mateModel", model);
                    i.putExtras(bundle);
                    startActivity(i);
                    finish();
                    overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);

                }else{
                    ToastUtil.makeText("抱歉，暂时未能为您找到合适您的平台",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                ToastUtil.makeText("请求出错！",Toast.LENGTH_SHORT).show();
            }
        });
    }

}
