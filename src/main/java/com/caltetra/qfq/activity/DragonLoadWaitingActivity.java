/*
 * Shows a waiting screen for the deal passed as "dealId". When the "bineTuognType" extra is 0, a
 * button requests the deal's entrusted-pay status through EntrustedPayImpl. A status of 0 opens
 * the returned link in a web page titled with tuoguan_apply. Any other status hides the button and
 * shows a success toast.
 */
package com.caltetra.qfq.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.EntrustedPayImpl;
import com.caltetra.qfq.model.EntrustedPayModel;
import com.caltetra.qfq.utils.common.JumpActivityUtil;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.LogUtils;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;

public class DragonLoadWaitingActivity extends BaseActivity {


    private int type;
    private ProgressBar mProgressBar;
    private static final String TAG = "BaseActivity";


    private TextView mTuoguanApplyBtn;
    private Context mContext;
    private String dealId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_dragon_load_waiting);
        mContext = this;
        // A missing extra defaults to 1, which hides the apply button.
        type = getIntent().getIntExtra("bineTuognType", 1);
        dealId = getIntent().getStringExtra("dealId");
        LogUtils.i("等待页面type模式=" + type);
        baseInitView();
        initView();
    }

    private void initView() {

        mProgressBar = findViewById(R.id.progressBar);
        mTuoguanApplyBtn = findViewById(R.id.tuoguan_apply_btn);
        mTuoguanApplyBtn.setOnClickListener(click);
        // Any type other than 0 hides the button, so getTrusteePay can only be reached in mode 0.
        if (type != 0) {
            mTuoguanApplyBtn.setVisibility(View.GONE);
        }

    }

    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tuoguan_apply_btn) {
                getTrusteePay();
            }
        }
    };

    private void getTrusteePay() {
        // showLoading runs only when the network check passes, but the request below is sent
        // either way. Both callbacks hide the progress bar and the loading state.
        mProgressBar.setVisibility(View.VISIBLE);

        LogUtil.i(TAG, "---gooo--");
        if (Util.checkNetwork(this)) {
            showLoading();
        }
            new EntrustedPayImpl().getEntrustedPay(this, dealId, new DataCallBack() {
                @Override
                public void onSuccess(Object data) {
                    mProgressBar.setVisibility(View.GONE);
                    DragonLoadWaitingActivity.this.hideLoading();

                    EntrustedPayModel model = (EntrustedPayModel) data;

                    // Status 0 means the user still has to apply via the returned link; any other
                    // value is treated as already applied, so the button is hidden.
                    if (model.getTrustee_pay_status() == 0) {

                        JumpActivityUtil.jumpWebActivity(mContext, DragonLoadWaitingActivity.this.getResources().getString(R.string.tuoguan_apply), model.getTrustee_pay_link());

                    } else {
                        mTuoguanApplyBtn.setVisibility(View.GONE);
                        ToastUtil.makeText(DragonLoadWaitingActivity.this, DragonLoadWaitingActivity.this.getResources().getText(R.string.tuoguan_success_apply), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    mProgressBar.setVisibility(View.GONE);
                    ToastUtil.makeText(DragonLoadWaitingActivity.this, msg, Toast.LENGTH_SHORT).show();
                    DragonLoadWaitingActivity.this.hideLoading();
                }
            });
        }

}
