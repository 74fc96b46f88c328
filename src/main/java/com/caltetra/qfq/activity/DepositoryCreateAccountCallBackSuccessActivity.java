/*
 * Shows the result after a depository account has been opened and queries its status. The status
 * text starts as the "show_err" intent extra. accountStatusQuery then asks the server and,
 * depending on is_depository_opened, replaces the text and shows or hides the back button.
 * Pull-to-refresh repeats the same query, and each successful reply stores the flag in
 * preferences. DepositoryAccountInfo.refresh is called once on creation with the application
 * context.
 */
package com.caltetra.qfq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfacesimplements.processers.DepositoryAccountStatusQueryProcesser;
import com.caltetra.qfq.model.CunGuanAccountStatusQueryModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.model.requestModel.RequestData;
import com.caltetra.qfq.refresh.DepositoryAccountInfo;
import com.caltetra.qfq.server.newHttp.DataCallBackFull;
import com.caltetra.qfq.server.newHttp.exception.XsBaseException;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.SwipeRefreshUtil;

/**
 * 介绍:存管开户成功回调
 */
public class DepositoryCreateAccountCallBackSuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView mBackBtn;
    private TextView mAccountStatusTv;
    private SmartRefreshLayout mSmartRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_depository_call_back_success);
        baseInitView();
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        setBackClick();
        setTitleText(getResources().getString(R.string.open_shangrao_cunguan_account));
        mAccountStatusTv = (TextView) findViewById(R.id.status);
        mBackBtn = (TextView) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);

        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // Only pull-down refresh is used, so load-more is turned off.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                accountStatusQuery();
            }
        });
        mAccountStatusTv.setText(getIntent().getStringExtra("show_err"));
        // The query starts right after the extra's text is set, so that text stays visible until
        // the first reply changes it.
        accountStatusQuery();

        DepositoryAccountInfo.refresh(getApplicationContext());
    }

    /**
     * 查询开通状态
     */
    private void accountStatusQuery() {
        new DepositoryAccountStatusQueryProcesser().setContext(this)
                .setRequestData(new RequestData())
                .setCallBack(new DataCallBackFull<CunGuanAccountStatusQueryModel>() {
                    @Override
                    public void onApiSuccess(CunGuanAccountStatusQueryModel data) {
                        // The flag is stored before the switch, so every value is saved, including
                        // ones the switch ignores.
                        PreferenceUtils.putInt(DepositoryCreateAccountCallBackSuccessActivity.this, "is_depository_opened", data.getIs_depository_opened());
                        // A value of 1 shows the success text and the back button. A value of 2
                        // shows the syncing text and hides the back button, leaving
                        // pull-to-refresh as the way to check again. Any other value leaves the
                        // text and button as they were.
                        switch (data.getIs_depository_opened()) {
                            case 1:
                                mAccountStatusTv.setText("您已成功开通上饶银行存管账户~");
                                mBackBtn.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                mAccountStatusTv.setText("正在与银行同步开户信息，请稍等…");
                                mBackBtn.setVisibility(View.GONE);
                                break;
                            default:
                                break;
                        }
                    }

                    // Failures and network errors change neither the text nor the stored flag.
                    @Override
                    public void onApiFailure(ResponseModel data) {

                    }

                    @Override
                    public void networkException(XsBaseException e) {

                    }

                    @Override
                    public void onFinish() {
                        // The refresh indicator is hidden only here, not in the success or failure
                        // handlers.
                        SwipeRefreshUtil.hide(mSmartRefreshLayout);
                    }
                }).execute();
    }
}
