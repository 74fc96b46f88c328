/*
 * Shows the bank card bound to the depository account and offers to unbind it. The first fetch
 * runs from initView behind a modal loading dialog, while pull-to-refresh runs the same fetch
 * using only the refresh indicator; onFinish clears both. On success the card number is masked and
 * the bank icon is loaded into two image views. Tapping the card opens a bottom dialog that can
 * start DepositoryUnbindBankCardActivity. The activity is added to ActivityCollector in onCreate
 * and removed in onDestroy.
 */
package com.caltetra.qfq.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.Const;
import com.caltetra.qfq.interfacesimplements.processers.DepositoryAccountInfoProcesser;
import com.caltetra.qfq.model.DepositoryAccountInfoResultModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.model.requestModel.RequestData;
import com.caltetra.qfq.server.newHttp.DataCallBackFull;
import com.caltetra.qfq.server.newHttp.exception.XsBaseException;
import com.caltetra.qfq.utils.common.ActivityCollector;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.LoadingUtils;
import com.caltetra.qfq.utils.common.SwipeRefreshUtil;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;
import com.caltetra.qfq.utils.common.VolleyLoadImgUtil;

/**
 * 存管账户银行卡信息页
 */
public class DepositoryAccountBankCardActivity extends BaseActivity implements View.OnClickListener {

    private TextView bank_name;
    private TextView card_no;
    private TextView card_type;
    private ImageView bank_icon;
    private ImageView bank_icon_bg;
    private RelativeLayout mBankCardRly;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Assigned only on a non-refresh fetch. A refresh leaves the earlier dialog here, and onFinish
     * dismisses it again.
     */
    private Dialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_fuiou_account);
        baseInitView();
        initView();
        // Paired with removeActivity in onDestroy, so the collector only holds this activity while
        // it is alive.
        ActivityCollector.addActivity(DepositoryAccountBankCardActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(DepositoryAccountBankCardActivity.this);
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.cunguan_account_bank_card));
        setBackClick();
        mBankCardRly = (RelativeLayout)findViewById(R.id.bank_card_rly);
        mBankCardRly.setOnClickListener(this);
        mSmartRefreshLayout = findViewById(R.id.refresh_layout);
        // Load-more is turned off; only pull-down refresh triggers a fetch.
        mSmartRefreshLayout.setEnableLoadmore(false);
        bank_name = (TextView)findViewById(R.id.bank_name);
        card_no = (TextView)findViewById(R.id.bank_no);
        card_type = (TextView)findViewById(R.id.card_type);
        bank_icon = (ImageView)findViewById(R.id.bank_icon);
        bank_icon_bg = (ImageView)findViewById(R.id.bank_icon_bg);
        // Passing null marks the first load, which uses the loading dialog instead of a refresh
        // indicator.
        fetchAccountInfo(null);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                fetchAccountInfo(mSmartRefreshLayout);
            }
        });
    }

    /**
     * 查询绑卡信息
     */
    private  void  fetchAccountInfo(SmartRefreshLayout refreshlayout){
        if(refreshlayout == null) {
            loadingDialog = LoadingUtils.getLoadingDialog(this,"");
            loadingDialog.show();
        }
        // The processor is configured through chained setters and sends its request only at
        // execute(); the request body is an empty RequestData.
        new DepositoryAccountInfoProcesser().setContext(this).setRequestData(new RequestData()).setCallBack(new DataCallBackFull<DepositoryAccountInfoResultModel>() {
            @Override
            public void onApiSuccess(DepositoryAccountInfoResultModel resultModel) {
                if(resultModel != null){
                    String bankName = resultModel.getBank_name();
                    bank_name.setText(bankName);
                    String bank_card_no;
                    // A non-empty number other than the literal string "null" is masked by putting
                    // "**** ****" between two Util.cutString pieces of it. Empty or "null" values
                    // are shown unchanged.
                    if(!TextUtils.isEmpty(resultModel.getBank_card_no())&&!resultModel.getBank_card_no().equals("null")) {
                        bank_card_no = Util.cutString(resultModel.getBank_card_no(), resultModel.getBank_card_no().length(), resultModel.getBank_card_no().length() - 4) + "**** ****" + Util.cutString(resultModel.getBank_card_no(), 4,0);
                    }else{
                        bank_card_no = resultModel.getBank_card_no();
                    }
                    card_no.setText(bank_card_no);
                    // The image URL is IMAGE_HOST followed by bank_icon4, and the same image is
                    // loaded into both the icon and its background view.
                    String bankUrl = Const.IMAGE_HOST+resultModel.getBank_icon4();
                    VolleyLoadImgUtil.load(DepositoryAccountBankCardActivity.this, bank_icon, bankUrl);
                    VolleyLoadImgUtil.load(DepositoryAccountBankCardActivity.this, bank_icon_bg, bankUrl);
                }
            }

            @Override
            public void onApiFailure(ResponseModel errorModel) {
                // Shows the server's show_err text; on this path the card views keep their
                // previous values.
                ToastUtil.showTextShort(errorModel.getShow_err());
            }

            @Override
            public void networkException(XsBaseException e) {
                ToastUtil.showTextShort(e.toString());
            }

            @Override
            public void onFinish() {
                // Called on every path, so the first-load dialog and the pull-to-refresh indicator
                // are both cleared here.
                DialogUtil.dismissDialog(loadingDialog);
                SwipeRefreshUtil.hide(refreshlayout);
            }
        }).execute();
    }

    @Override
    public void onClick(View v) {
        // Only the card row has this activity as its listener, so it is the only case handled.
        switch (v.getId()){
            case R.id.bank_card_rly:
                showDialog();
                break;
        }
    }
    private  void showDialog(){
        // Each tap builds a new dialog; the two buttons close over this instance.
        final Dialog dialog = new Dialog(this, R.style.DialogActivityStyle);
        View view_top = LayoutInflater.from(this).inflate(R.layout.unbind_bank_card_dialog_layout, null);
        TextView unbindBankCardBtn = (TextView) view_top.findViewById(R.id.unbind_bank_card_btn);
        TextView cancelBtn = (TextView) view_top.findViewById(R.id.cancel_btn);
        unbindBankCardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DepositoryAccountBankCardActivity .this, DepositoryUnbindBankCardActivity.class));
                overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                // Dismissed after starting the unbind screen, so the sheet is gone when the user
                // comes back.
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view_top);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Bottom gravity combined with full width and wrapped height makes the dialog appear as a
        // sheet along the bottom edge.
        lp.gravity = Gravity.BOTTOM;

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The changed gravity takes effect only once the attributes are written back.
        window.setAttributes(lp);
        dialog.show();
    }
}
