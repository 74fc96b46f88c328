/*
 * Result screen for the borrower signing flow, opened by DepositorySignBorrowerActivity with the
 * page's message in the "show_err" extra. It shows that message, then refreshes depository account
 * info once on open and again on each pull. Each successful refresh caches nine flags in
 * preferences and switches to a fixed success text when sign_borrower_status is 1. Leaving through
 * the back button also calls DepositoryAccountInfo.refresh with the application context before
 * finishing.
 */
package com.caltetra.qfq.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfacesimplements.processers.DepositoryAccountInfoProcesser;
import com.caltetra.qfq.model.DepositoryAccountInfoResultModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.model.requestModel.RequestData;
import com.caltetra.qfq.refresh.DepositoryAccountInfo;
import com.caltetra.qfq.server.newHttp.DataCallBackFull;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.SwipeRefreshUtil;
import com.caltetra.qfq.utils.common.ToastUtil;

public class DepositorySignBorrowerCallBackSuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView mBackBtn;
    private TextView mStatusTv;
    private SmartRefreshLayout mSmartRefreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_depository_sign_borrower_call_back_success);
        baseInitView();
        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                // The application context is used because this activity finishes on the next line,
                // while the refresh it starts may still be running.
                DepositoryAccountInfo.refresh(getApplicationContext());
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView(){
        setBackClick();
        setTitleText(getResources().getString(R.string.sign_borrower));
        mStatusTv = (TextView) findViewById(R.id.status);
        mBackBtn = (TextView) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // Loading more is turned off, so the only gesture the layout answers is pull-to-refresh,
        // which calls refresh.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh(DepositorySignBorrowerCallBackSuccessActivity.this);
            }
        });
        // This text is set before the request and stays in place if the request fails, returns
        // null, or reports a borrower status other than 1.
        mStatusTv.setText(getIntent().getStringExtra("show_err"));
        // Runs one request straight away, so the status is checked without the user having to
        // pull.
        refresh(this);

    }

    /**
     * Writes the preferences through the context it is given; both callers pass this activity.
     */
    public void refresh(final Context context){
        new DepositoryAccountInfoProcesser().setContext(context)
                .setRequestData(new RequestData())
                .setCallBack(new DataCallBackFull<DepositoryAccountInfoResultModel>() {
                    @Override
                    public void onApiSuccess(DepositoryAccountInfoResultModel data) {
                        // A null result is ignored: no flags are written and the status text is
                        // left as it was.
                        if (null != data){
                            // Each flag is stored as an int under a key named after its model
                            // field, overwriting whatever an earlier refresh stored.
                            PreferenceUtils.putInt(context, "is_depository_opened", data.getIs_depository_opened());
                            PreferenceUtils.putInt(context, "is_depository_binded", data.getIs_depository_binded());
                            PreferenceUtils.putInt(context, "is_depository_setpwd", data.getIs_depository_setpwd());
                            PreferenceUtils.putInt(context, "sign_authorization_status", data.getSign_authorization_status());
                            PreferenceUtils.putInt(context, "sign_authorization_valid", data.getSign_authorization_valid());
                            PreferenceUtils.putInt(context, "sign_transfer_status", data.getSign_transfer_status());
                            PreferenceUtils.putInt(context, "sign_transfer_valid", data.getSign_transfer_valid());
                            PreferenceUtils.putInt(context, "sign_borrower_status", data.getSign_borrower_status());
                            PreferenceUtils.putInt(context, "sign_borrower_valid", data.getSign_borrower_valid());
                            // The borrower status alone decides the text; for example, a status of
                            // 0 leaves the show_err message from the signing page on screen.
                            if (data.getSign_borrower_status() == 1){
                                mStatusTv.setText("放款手续费和还款金额签约成功");
                            }

                        }
                    }
                    @Override
                    public void onApiFailure(ResponseModel response) {
                        // The server's show_err text is shown as a short toast, and the cached
                        // flags keep their earlier values.
                        ToastUtil.showTextShort(response.getShow_err());
                    }
                    @Override
                    public void onFinish() {
                        // Ends the refresh indicator after the request completes, whichever
                        // callback ran before it.
                        SwipeRefreshUtil.hide(mSmartRefreshLayout);
                    }
                }).execute();

    }

}
