/*
 * Shows the early-repayment summary for one plan entry and submits that early repayment. The entry
 * list arrives serialized in the intent extras together with an id and a position, and initData
 * fills the text views from the entry at that position. Confirming the dialog calls refund(),
 * which shows a loader and sends the id through RefundInAdvanceImpl. On success it passes the
 * returned RefundNormalLyModel and the displayed amount to RefundSuccessActivity, broadcasts a
 * refund-success event to the home view, and finishes. On failure it hides the loader and shows
 * the error as a long toast.
 */
package com.caltetra.qfq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.BroadcastConsts;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.RefundInAdvanceImpl;
import com.caltetra.qfq.model.RefundNormalLyModel;
import com.caltetra.qfq.model.RefundPlanModel;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;

import java.util.List;

/**
 * 提前还款页面
 */
public class RefundInAdvanceActivity extends BaseActivity {

    //当前还款金额
    private TextView refund_money;
    //本次可节约多少元手续费
    private TextView save_money;
    //提前还款剩余期数
    private TextView remain_periods;
    //提前还款需要手续费
    private TextView remain_manage_fee;
    //每期减免
    private TextView jianmian;
    //共减免多少
    private TextView total_jianmian;
    //实际还款
    private TextView pay_in_fact;
    //确认还款
    private TextView confirm_btn;

    /**
     * Plan entries handed over by the caller; only the entry at position is read.
     */
    private List<RefundPlanModel.ListBean> refundList;

    private int id;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBaseContentView(R.layout.activity_refund_pay);
        baseInitView();
        initView();
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.pay_text));
        setBackClick();

        Bundle bundle = getIntent().getExtras();
        // id defaults to -1 when the extra is absent and is passed unchanged to the repayment
        // call; pos defaults to 0, the first entry.
        id = getIntent().getIntExtra("id", -1);
        position = getIntent().getIntExtra("pos",0);
        // Without extras refundList stays null, so the lookups in initData throw and its catch
        // absorbs the exception, leaving the views with their layout text.
        if (bundle != null) {
            refundList = (List<RefundPlanModel.ListBean>) bundle.getSerializable("refundList");
        }

        refund_money = (TextView) findViewById(R.id.pay_money);
        save_money = (TextView) findViewById(R.id.save_money);
        remain_periods = (TextView) findViewById(R.id.remain_periods);
        remain_manage_fee = (TextView) findViewById(R.id.remain_manage_fee);
        jianmian = (TextView) findViewById(R.id.periods);
        total_jianmian = (TextView) findViewById(R.id.total);
        pay_in_fact = (TextView) findViewById(R.id.pay_in_fact);
        confirm_btn = (TextView) findViewById(R.id.confirm_pay_btn);
        // Runs only after every view is looked up, because it writes into all of them.
        initData();

        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repayment starts only from the dialog's confirm callback; cancel leaves the
                // screen unchanged.
                DialogUtil.showDefaultDialog(RefundInAdvanceActivity.this, "", "是否确认还款？",
                        "取消", "确认", new DialogUtil.DialogClickListener() {
                            @Override
                            public void confirm() {
                                refund();
                            }

                            @Override
                            public void cancel() {
                            }
                        });
            }
        });
    }

    private void initData() {
        try {
            // Only these two amounts go through retain2Decimals; the other views show raw values
            // via string concatenation. Any exception stops filling at that point, so views
            // already set keep their new text and later ones keep their layout text.
            String needAllRepay = Util.retain2Decimals(refundList.get(position).getNeed_all_repay_money());
            String remainManageFee = Util.retain2Decimals(refundList.get(position).getRemain_manage_money());
            refund_money.setText(needAllRepay);
            save_money.setText(refundList.get(position).getRemain_manage_money()+"");
            remain_periods.setText(refundList.get(position).getRemain_count()+"");
            remain_manage_fee.setText(remainManageFee);
            // Shows one less than the remaining count, e.g. 5 remaining periods display 4.
            jianmian.setText((refundList.get(position).getRemain_count()-1)+"");
            total_jianmian.setText(refundList.get(position).getRemain_manage_money()+"");
            pay_in_fact.setText(refundList.get(position).getNeed_all_repay_money()+"");
        } catch (Exception e) {

        }

    }

    private void refund() {
        //弹出加载框
        showLoading();
        new RefundInAdvanceImpl().refundInAdvance(this, "", id, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                hideLoading();
                RefundNormalLyModel refundNormalLyModel = (RefundNormalLyModel) object;
                Intent intent = new Intent(RefundInAdvanceActivity.this, RefundSuccessActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("RefundNormalLyModel", refundNormalLyModel);
                intent.putExtras(bundle);
                // The amount is read back from refund_money, the two-decimal text initData set, so
                // the success screen shows the same figure as this one.
                intent.putExtra("refundMoney", refund_money.getText().toString());
                startActivity(intent);
                // The broadcast goes out before finish, and finish removes this screen so that
                // back from the success screen does not return here.
                sendBroadcast();
                finish();
                // Called after finish, it sets the slide animation for the switch to the success
                // screen.
                overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
            }

            @Override
            public void onFailure(String error) {
                hideLoading();
                ToastUtil.makeText(RefundInAdvanceActivity.this, error, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Same name as Context.sendBroadcast: this no-argument version builds a HOME_VIEW_ACTION
     * intent whose "type" extra is REFUND_SUCCESS and hands it to the inherited one-argument
     * overload.
     */
    private void sendBroadcast() {
        Intent intent = new Intent(BroadcastConsts.HOME_VIEW_ACTION);
        intent.putExtra("type", BroadcastConsts.REFUND_SUCCESS);
        sendBroadcast(intent);

    }

}
