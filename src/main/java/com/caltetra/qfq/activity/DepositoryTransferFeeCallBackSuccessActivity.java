/*
 * Shows the success result of the fee withholding signing and refreshes the depository account
 * state. The "show_err" extra is shown first. refresh then queries the account info when the
 * screen opens and on each pull-to-refresh. The returned flags are cached in preferences, and the
 * status text becomes a success message once the transfer sign status is 1. Load-more is disabled,
 * so only a pull-down starts a query, and the callback's onFinish closes the refresh indicator.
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
import com.caltetra.qfq.server.newHttp.DataCallBackFull;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.SwipeRefreshUtil;
import com.caltetra.qfq.utils.common.ToastUtil;

public class DepositoryTransferFeeCallBackSuccessActivity extends BaseActivity implements View.OnClickListener {
    private TextView mBackBtn, mStatusTv;
    private SmartRefreshLayout mSmartRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_depository_transfer_fee_call_back_success);
        baseInitView();
        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        setBackClick();
        setTitleText(getResources().getString(R.string.transfer_fee_sign));
        mStatusTv = (TextView) findViewById(R.id.status);
        mBackBtn = (TextView) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);

        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // Only pull-down refresh is allowed; loading more has no meaning for a single status
        // screen.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh(DepositoryTransferFeeCallBackSuccessActivity.this);
            }
        });
        String errMsg = getIntent().getStringExtra("show_err");
        // The caller's text is shown until the account query confirms the signing status.
        mStatusTv.setText(errMsg);

        // Runs one query straight away, without waiting for a pull gesture.
        refresh(this);
    }

    /**
     * Builds a fresh processor with an empty RequestData on every call; the given context is used
     * both for the request and for the preference writes.
     */
    public void refresh(final Context context) {
        new DepositoryAccountInfoProcesser().setContext(context).setRequestData(new RequestData())
                .setCallBack(new DataCallBackFull<DepositoryAccountInfoResultModel>() {
                    @Override
                    public void onApiSuccess(DepositoryAccountInfoResultModel result) {
                        if (result != null) {
                            // Each of the nine flags is cached under a key named after its getter,
                            // overwriting earlier values; nothing is written when result is null.
                            PreferenceUtils.putInt(context, "is_depository_opened", result.getIs_depository_opened());
                            PreferenceUtils.putInt(context, "is_depository_binded", result.getIs_depository_binded());
                            PreferenceUtils.putInt(context, "is_depository_setpwd", result.getIs_depository_setpwd());
                            PreferenceUtils.putInt(context, "sign_authorization_status", result.getSign_authorization_status());
                            PreferenceUtils.putInt(context, "sign_authorization_valid", result.getSign_authorization_valid());
                            PreferenceUtils.putInt(context, "sign_transfer_status", result.getSign_transfer_status());
                            PreferenceUtils.putInt(context, "sign_transfer_valid", result.getSign_transfer_valid());
                            PreferenceUtils.putInt(context, "sign_borrower_status", result.getSign_borrower_status());
                            PreferenceUtils.putInt(context, "sign_borrower_valid", result.getSign_borrower_valid());

                            // Only a status of 1 replaces the text; any other value leaves the
                            // caller's message in place.
                            if (result.getSign_transfer_status() == 1) {
                                mStatusTv.setText("签约成功");
                            }
                        }
                    }

                    @Override
                    public void onApiFailure(ResponseModel responseModel) {
                        // On failure the server's show_err is shown as a short toast and the
                        // status text stays unchanged.
                        ToastUtil.showTextShort(responseModel.getShow_err());
                    }

                    @Override
                    public void onFinish() {
                        // Hides the refresh indicator started by the pull gesture.
                        SwipeRefreshUtil.hide(mSmartRefreshLayout);
                    }
                }).execute();

    }

}
