/*
 * Shows one loan's repayment periods, passed in through the intent, and lets the user pick which
 * periods to pay now or switch to paying the whole loan early. initData reads the list, totals the
 * overdue periods, preselects them and binds the adapter. Item clicks then add or remove period
 * keys in chooseIndex and adjust totalOverDueMoney, whose value setRefundBg shows on the refund
 * button. A payment is only submitted when the choice covers every overdue period, leaves no gap
 * back to the earliest open period, and the stored balance covers the total. checkChoosePrePeriods
 * writes minPos and maxPos, which chooseRemainAll then reads, so those two must run in that order.
 */
package com.caltetra.qfq.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.qfq.R;
import com.caltetra.qfq.adapter.RefundRecycleViewAdapter;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.RefundNormallyImpl;
import com.caltetra.qfq.model.RefundNormalLyModel;
import com.caltetra.qfq.model.RefundPlanModel;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.DisplayUtil;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.SpaceItemDecoration;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 还款的activity
 */
public class RefundActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private RefundRecycleViewAdapter adapter;
    /**
     * totalOverDueMoney starts as the sum of overdue periods, but every item click adds or
     * subtracts the clicked amount. It therefore holds the total of whatever is currently chosen,
     * and that total is checked against the balance, shown on the button and handed to the success
     * screen.
     */
    private double totalOverDueMoney = 0, currentDateMoney = 0;
    //需要还的总款
    private double refundMoney = 0;
    //还款计划的list
    private List<RefundPlanModel.ListBean> refundList;
    //提前还款需要还的总额
    private double refundMoneyInAdvance;
    private LinearLayout mFreeLayout;
    /**
     * These are static, so onDestroy clears them only when they still belong to this instance's
     * context.
     */
    public static TextView free, refund;
    //提前还款view
    private LinearLayout refund_inAdvance;
    //当前position
    private int pos;
    //当前id
    private int id;
    /**
     * l_keys of periods with status_code 3, in list order. While this is non-empty, early
     * repayment is refused and every key here must be chosen before paying.
     */
    private List<String> overDueIndex = new ArrayList<>();
    /**
     * l_keys of periods with status_code 0, in list order. When nothing is overdue, the first
     * entry marks minPos, the earliest period that must be included.
     */
    private List<String> weihuanIndexList = new ArrayList<>();
    //选择的期数
    private List<String> chooseIndex = new ArrayList<>();
    //字符串的ids
    private String ids;
    /**
     * These three lists record deselected overdue items so chooseOverDue can select them again and
     * add their amounts back to the total.
     */
    private ArrayList<String> mLkyList = new ArrayList<>();
    private ArrayList<Double> mMoneyList = new ArrayList<>();
    private List<Integer> mPosition = new ArrayList<>();
    /**
     * Indexes into the current loan's deal_repay_list. checkChoosePrePeriods sets them and
     * chooseRemainAll uses them.
     */
    private int maxPos, minPos;
    /**
     * Keys from minPos through maxPos, rebuilt on every checkChoosePrePeriods call.
     */
    private List<String> weihuan;
    //充值金额
    private String rechargeMOney;
    //选择逾期期数
    private int CHOOSE_OVERDUE = 0;
    //选择之前期数
    private int CHOOSE_PREVIOUS = 2;
    //绑卡
    private int BIND_CARD = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout must be set before initView, because initView looks up views with
        // findViewById.
        setBaseContentView(R.layout.activity_refund);
        baseInitView();
        initView();
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.refund_text));
        setBackClick();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mFreeLayout = (LinearLayout) findViewById(R.id.free_layout);
        // Item changes don't resize the list itself, so RecyclerView can skip a full relayout on
        // each notifyDataSetChanged.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        SpaceItemDecoration headerItemDecoration = new SpaceItemDecoration(this.getResources().getDimensionPixelOffset(R.dimen.item_de), 0);
        recyclerView.addItemDecoration(headerItemDecoration);
        // The listener returns false, so touches still reach normal scrolling and item clicks.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        refund_inAdvance = (LinearLayout) findViewById(R.id.refund_in_advance);
        free = (TextView) findViewById(R.id.free);
        refund = (TextView) findViewById(R.id.refund);
        refund_inAdvance.setOnClickListener(this);
        refund.setOnClickListener(this);
        // initData comes last because it changes the backgrounds and text of the views found
        // above.
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // pos selects which loan in refundList this screen handles. It defaults to 0 when the
            // extra is missing.
            refundList = (List<RefundPlanModel.ListBean>) bundle.getSerializable("refundList");
            pos = intent.getIntExtra("pos", 0);
            // For this type_id the free_layout row is hidden.
            if (refundList.get(pos).getType_id() == 200000001) {
                mFreeLayout.setVisibility(View.GONE);
            }
        }
        // Any exception here, such as a non-numeric id or pos out of range, is printed and skips
        // the rest of the setup, including creating the adapter.
        try {
            if (refundList != null && refundList.size() > 0) {
                refundMoneyInAdvance = refundList.get(pos).getNeed_all_repay_money();
                for (int i = 0; i < refundList.get(pos).getDeal_repay_list().size(); i++) {
                    //选取逾期还款的金额
                    if (refundList.get(pos).getDeal_repay_list().get(i).getStatus_code() == 3) {//逾期
                        // Each overdue period adds its monthly amount, so two overdue periods of
                        // 100.00 and 250.50 give 350.50.
                        totalOverDueMoney = totalOverDueMoney + refundList.get(pos).getDeal_repay_list().get(i).getMonth_need_repay_money();
                        overDueIndex.add(refundList.get(pos).getDeal_repay_list().get(i).getL_key());
                    }
                    if (refundList.get(pos).getDeal_repay_list().get(i).getStatus_code() == 0) {//未还
                        weihuanIndexList.add(refundList.get(pos).getDeal_repay_list().get(i).getL_key());
                    }
                }
                //string转int
                id = Integer.parseInt(refundList.get(pos).getId());
                // Overdue periods are preselected because the refund check demands them all. The
                // early-repay button is greyed to show it is blocked.
                if (overDueIndex.size() > 0) {
                    chooseIndex.addAll(overDueIndex);
                    refund_inAdvance.setBackgroundColor(getResources().getColor(R.color.gray_light));
                    free.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_bordet_bg2));
                }
                setRefundBg();
                // The adapter shows the same deal_repay_list that chooseRemainAll and
                // checkChoosePrePeriods index by position.
                adapter = new RefundRecycleViewAdapter(this, refundList.get(pos).getDeal_repay_list());
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new RefundPlanItemClickListener());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 设置还款的背景
     */
    private void setRefundBg() {
        // A positive total of 1234.5 is shown as "确认还款1234.50元" on the theme colour. Zero or below
        // shows the plain label on grey.
        if (totalOverDueMoney > 0) {
            refund.setText("确认还款" + new DecimalFormat("0.00").format(totalOverDueMoney) + "元");
            refund.setBackgroundColor(getResources().getColor(R.color.colorTheme));
        } else {
            refund.setText("还款");
            refund.setBackgroundColor(getResources().getColor(R.color.gray_white));
        }

    }

    /**
     * Each of the three lists keeps a given value at most once.
     */
    private void unchooseOverDueRecord(RefundPlanModel.ListBean.DealRepayListBean item, double calcMoney, int pos) {
        if (!mLkyList.contains(item.getL_key()))
            mLkyList.add(item.getL_key());
        if (!mMoneyList.contains(calcMoney))
            mMoneyList.add(calcMoney);
        if (!mPosition.contains(pos))
            mPosition.add(pos);

    }

    private void clearUnchooseOverDueRecord(RefundPlanModel.ListBean.DealRepayListBean item, double calcMoney, int pos) {
        if (mLkyList.contains(item.getL_key()))
            mLkyList.remove(item.getL_key());
        if (mMoneyList.contains(calcMoney))
            mMoneyList.remove(calcMoney);
        // Integer.valueOf makes this remove the matching element rather than the element at index
        // pos.
        if (mPosition.contains(pos))
            mPosition.remove(Integer.valueOf(pos));
    }


    /**
     * 提前还款或者正常还款的点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refund_in_advance:
                // Early repayment is refused while anything is overdue; a dialog asks the user to
                // pay those first.
                if (overDueIndex.size() > 0) {
                    showDialog();
                } else {
                    // The balance is read from preferences. A missing value counts as "0", so any
                    // positive early-repay amount then opens the top-up dialog.
                    if (Double.parseDouble(PreferenceUtils.getString(this, "money", "0")) < refundMoneyInAdvance){
                        show_dialog(0, 1);
                    } else{
                        Util.getEventCount(this, "erly_repay_btn_ln_pd_detl");//提前还款
                        Intent intent = new Intent(RefundActivity.this, RefundInAdvanceActivity.class);
                        Bundle bundle = new Bundle();
                        // The whole list goes along with pos and id, so the next screen can pick
                        // out the same loan.
                        bundle.putSerializable("refundList", (Serializable) refundList);
                        intent.putExtra("id", id);
                        intent.putExtra("pos", pos);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // The screen finishes here, so going back from the early-repay screen does
                        // not return to it.
                        finish();
                        overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                    }
                }
                break;
            case R.id.refund:
                Util.getEventCount(this, "conf_repay_btn_ln_pd_detl");//确认还款(正常还款,包含选择的逾期)
                // Checks run in a fixed order: all overdue periods chosen, then no gap before the
                // last chosen period, then enough balance. Only the first failing check shows its
                // dialog.
                if (chooseIndex != null && chooseIndex.size() > 0) {
                    if (!checkOverDueOrNot()) {
                        showChooseOverDuedialog(CHOOSE_OVERDUE);
                    } else if (checkChoosePrePeriods()) {
                        showChooseOverDuedialog(CHOOSE_PREVIOUS);
                    } else {
                        if (Double.parseDouble(PreferenceUtils.getString(this, "money", "0")) < totalOverDueMoney) {
                            show_dialog(0, 0);
                        } else {
                            // ids is built here only for the log line. The confirm callback builds
                            // it again from chooseIndex as it stands at confirm time.
                            getIds();
                            LogUtil.e("VV", "ids:" + ids);
                            DialogUtil.showDefaultDialog(this, "", "是否确认还款？", "取消", "确认", new DialogUtil.DialogClickListener() {
                                @Override
                                public void confirm() {
                                    getIds();
                                    refundNormally();
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        }


                    }
                } else {
                    // The toast appears when nothing is chosen.
                    ToastUtil.makeText(getApplicationContext(), "选择需要还款的期数", Toast.LENGTH_SHORT).show();
                }


                break;

        }
    }

    /**
     * 选择剩下的期数
     */
    private void chooseRemainAll() {
        // Rebuilds the selection from scratch using the minPos and maxPos left by the last
        // checkChoosePrePeriods call.
        totalOverDueMoney = 0;
        chooseIndex.clear();
        List<Map<Integer, Boolean>> mapList = adapter.getMapList();
        // Every entry of the first adapter map is marked selected.
        for (int i = 0; i < mapList.get(0).size(); i++) {
            //逾期
            mapList.get(0).put(i, true);
            adapter.notifyDataSetChanged();
        }
        // Positions minPos through maxPos are marked in the second map, and their keys are added
        // in list order.
        for (int i = minPos; i < maxPos + 1; i++) {
            //之前
            mapList.get(1).put(i, true);
            adapter.notifyDataSetChanged();
            chooseIndex.add(refundList.get(pos).getDeal_repay_list().get(i).getL_key());
        }
        // The total is recomputed from month_need_repay_money over the same range. It replaces the
        // click-accumulated amounts rather than adding to them.
        for (int i = minPos; i <= maxPos; i++) {
            totalOverDueMoney = totalOverDueMoney + refundList.get(pos).getDeal_repay_list().get(i).getMonth_need_repay_money();
        }
        setRefundBg();
    }

    /**
     * 将选择的期数拼接在一起
     */
    private void getIds() {
        // chooseIndex ["3","4","5"] becomes "3,4,5" after the trailing comma is cut.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < chooseIndex.size(); i++) {
            sb.append(chooseIndex.get(i) + ",");
        }
        ids = sb.toString();
        try {
            //如果结尾有","去掉
            if (ids.endsWith(",")) {
                ids = ids.substring(0, ids.length() - 1);
            }
            if (ids.startsWith(",")) {
                ids = ids.substring(1, ids.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If trimming throws, ids falls back to the untrimmed joined string.
            ids = sb.toString();
        }

    }

    /**
     * 正常还款接口调用
     */
    private void refundNormally() {

        // The loading dialog stays up until either callback dismisses it.
        final Dialog sdialog = DialogUtil.showLoadingDialog(this, "加载中...");
        sdialog.show();
        new RefundNormallyImpl().refundNormally(this, "", id, ids, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                try {
                    if (sdialog.isShowing())
                        sdialog.dismiss();
                    final RefundNormalLyModel refundNormalLyModel = (RefundNormalLyModel) o;
                    // The home screen is notified before the delayed switch to the success screen.
                    sendBroadcast();
                    // new Handler() binds to the looper of the thread running onSuccess. The
                    // success screen opens 500 ms later.
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Intent intent = new Intent(RefundActivity.this, RefundSuccessActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("RefundNormalLyModel", refundNormalLyModel);
                            intent.putExtras(bundle);
                            // The amount shown on the success screen is the chosen total,
                            // formatted to two decimals.
                            intent.putExtra("refundMoney",new DecimalFormat("0.00").format(totalOverDueMoney));
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                        }
                    }, 500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                // On failure the user stays on this screen with the selection unchanged and sees
                // the server message.
                if (sdialog.isShowing())
                    sdialog.dismiss();
                ToastUtil.makeText(RefundActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 还款成功之后发送广播
     */

    private void sendBroadcast() {
        // Broadcast with type REFUND_SUCCESS on the HOME_VIEW_ACTION channel.
        Intent intent = new Intent(com.caltetra.qfq.constant.BroadcastConsts.HOME_VIEW_ACTION);
        intent.putExtra("type", com.caltetra.qfq.constant.BroadcastConsts.REFUND_SUCCESS);
        sendBroadcast(intent);
    }


    /**
     * 判断逾期的期数是否全部点击
     *
     * @return true点击 false没有
     */
    private boolean checkOverDueOrNot() {
        // With overDueIndex ["2","3"] and chooseIndex ["2","4"], key "3" is missing and the method
        // returns false.
        for (String lky : overDueIndex) {
            if (!chooseIndex.contains(lky)) {

                return false;
            }
        }
        return true;
    }

    /**
     * 检测选择之前期数
     */
    private boolean checkChoosePrePeriods() {

        // Chosen keys are parsed to ints so they sort by number, not as text.
        List<Integer> chooseList = new ArrayList<Integer>();

        for (int i = 0; i < chooseIndex.size(); i++) {
            chooseList.add(Integer.parseInt(chooseIndex.get(i)));
        }
        //升序
        Collections.sort(chooseList);
        // The largest chosen l_key is parsed as an int, and its position in deal_repay_list is
        // kept as maxPos. Every chosen key must parse as an int or this throws
        // NumberFormatException. Callers only get here with chooseIndex non-empty, so the last
        // element always exists.
        int maxKey = chooseList.get(chooseList.size() - 1);
        // maxPos is reset on each call so a stale value from an earlier check is not reused.
        maxPos = 0;
        weihuan = new ArrayList<String>();
        for (int i = 0; i < refundList.get(pos).getDeal_repay_list().size(); i++) {
            // With nothing overdue, minPos becomes the position of the first unpaid key.
            if (overDueIndex.size() == 0 && refundList.get(pos).getDeal_repay_list().get(i).getL_key().equals(weihuanIndexList.get(0))) {
                minPos = i;
            }
            if (chooseIndex.contains(refundList.get(pos).getDeal_repay_list().get(i).getL_key())
                    && Integer.parseInt(refundList.get(pos).getDeal_repay_list().get(i).getL_key()) == maxKey) {
                maxPos = i;
            }
            // With overdue periods, minPos becomes the position of the first overdue key instead.
            if (overDueIndex.size() > 0 && refundList.get(pos).getDeal_repay_list().get(i).getL_key().equals(overDueIndex.get(0))) {
                minPos = i;
            }

        }
        // Example: unpaid keys 3, 4, 5 at positions 2 to 4 with chosen {3,5}. Then minPos is 2,
        // maxPos is 4 and weihuan is [3,4,5].
        for (int i = minPos; i <= maxPos; i++) {
            weihuan.add(refundList.get(pos).getDeal_repay_list().get(i).getL_key());
        }
        // In that example, key 4 is not chosen, so this returns true and the user is asked to take
        // the skipped period too.
        for (int i = 0; i < weihuan.size(); i++) {
           if(!chooseIndex.contains(weihuan.get(i))){
               return true;
           }
        }

        return false;
    }

    /**
     * 显示选择逾期期数dialog
     */
    private void showChooseOverDuedialog(final int type) {
        final Dialog dialog = new Dialog(this, R.style.DialogStyle);

        View view = LayoutInflater.from(this).inflate(R.layout.choose_overdue_dialog, null);
        TextView content = (TextView) view.findViewById(R.id.content);
        TextView btn = (TextView) view.findViewById(R.id.btn);
        // type selects the message and button text. CHOOSE_PREVIOUS's button also fills the gap
        // through chooseRemainAll.
        if (type == CHOOSE_OVERDUE) {
            content.setText(getResources().getString(R.string.choose_overdue_content));
            btn.setText(getResources().getString(R.string.xuexin_confirm));
        } else if (type == CHOOSE_PREVIOUS) {
            content.setText(getResources().getString(R.string.choose_pre_periods));
            btn.setText(getResources().getString(R.string.xuexin_confirm));
        } else if (type == BIND_CARD) {
            content.setText(getResources().getString(R.string.bind_card_content));
            btn.setText(getResources().getString(R.string.bind_card_now));
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For CHOOSE_OVERDUE the dialog only closes, and the user must tick the overdue
                // rows by hand.
                if (type == CHOOSE_OVERDUE) {
                    dialog.dismiss();
                } else if (type == CHOOSE_PREVIOUS) {
                    chooseRemainAll();
                    dialog.dismiss();
                } else {
                    // The bind-card branch opens BindBankCardActivity and leaves this dialog
                    // showing.
                    Intent intent = new Intent(RefundActivity.this, BindBankCardActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);

                }
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is 80% of the screen's width, or of its height in landscape. Integer division
        // truncates first, so 1085 px gives 108 * 8 = 864 px.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            lp.width = DisplayUtil.getDisplayMetrics(this).heightPixels / 10 * 8;
        } else {
            lp.width = DisplayUtil.getDisplayMetrics(this).widthPixels / 10 * 8;
        }
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * 重新选中记录下的逾期期数
     */
    private void chooseOverDue() {
        // Each recorded position is toggled again in the adapter's red selection.
        if (mPosition.size() > 0) {
            for (int i = 0; i < mPosition.size(); i++) {
                LogUtil.e("VV", "position:" + String.valueOf(mPosition.get(i)));
                adapter.setSelectRedItem(mPosition.get(i));
                adapter.notifyDataSetChanged();
            }
        }
        // Recorded keys are appended to chooseIndex and recorded amounts added to the total, then
        // the button is refreshed.
        if (mLkyList.size() > 0) {
            for (int i = 0; i < mLkyList.size(); i++) {
                chooseIndex.add(mLkyList.get(i));
            }
        }
        if (mMoneyList.size() > 0) {
            for (int i = 0; i < mMoneyList.size(); i++) {
                totalOverDueMoney = totalOverDueMoney + mMoneyList.get(i);
            }
        }
        setRefundBg();

    }


    /**
     * Only payType 0 fills the balance part of the dialog. refundType picks which amount the
     * shortfall is measured against.
     */
    private void show_dialog(int payType, int refundType) {//payType 0:余额不足; refundType 0:正常还款,1:提前还款
        final Dialog dialog = new Dialog(this, R.style.DialogStyle);

        View view = LayoutInflater.from(this).inflate(R.layout.refund_dialog, null);
        TextView later = (TextView) view.findViewById(R.id.later);
        TextView go_pay = (TextView) view.findViewById(R.id.go_pay);
        TextView setPaypwd = (TextView) view.findViewById(R.id.setPaypwd);
        TextView need_money = (TextView) view.findViewById(R.id.need_money);
        TextView set_pwd_later= (TextView) view.findViewById(R.id.set_pwd_later);
        LinearLayout setPaypwd_linear = (LinearLayout) view.findViewById(R.id.setPaypwd_linear);
        LinearLayout balance_linear = (LinearLayout) view.findViewById(R.id.balance_linear);
        if (payType == 0) {//余额不足
            balance_linear.setVisibility(View.VISIBLE);
            setPaypwd_linear.setVisibility(View.GONE);
            if (refundType == 0) {
                // With a total of 500 and a stored balance of "320.5", 179.5 is passed to
                // retain2Decimals and shown as the amount to top up.
                rechargeMOney = Util.retain2Decimals(totalOverDueMoney - Double.parseDouble(PreferenceUtils.getString(this, "money", "0")));
            } else {
                rechargeMOney = Util.retain2Decimals(refundMoneyInAdvance - Double.parseDouble(PreferenceUtils.getString(this, "money", "0")));
            }
            need_money.setText(rechargeMOney);
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            go_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Going to top up notifies the home screen with type ME and closes this
                    // screen.
                    send_GotoMainactivity_Me_Broadcast();
                    dialog.dismiss();
                    finish();
                }
            });
        }

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            lp.width = DisplayUtil.getDisplayMetrics(this).heightPixels / 10 * 8;
        } else {
            lp.width = DisplayUtil.getDisplayMetrics(this).widthPixels / 10 * 8;
        }
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Same broadcast channel as sendBroadcast, but with type ME.
     */
    private void send_GotoMainactivity_Me_Broadcast() {
        Intent intent = new Intent(com.caltetra.qfq.constant.BroadcastConsts.HOME_VIEW_ACTION);
        intent.putExtra("type", com.caltetra.qfq.constant.BroadcastConsts.ME);
        sendBroadcast(intent);
    }

    /**
     * 提醒用户全部还清
     */
    private void showDialog() {
        // Plain notice with one button that only closes it. It is shown when early repayment is
        // tried while periods are overdue.
        final Dialog dialog = new Dialog(this, R.style.DialogStyle);

        View view = LayoutInflater.from(this).inflate(R.layout.simple_dialog_layout, null);
        TextView btn_confirm = (TextView) view.findViewById(R.id.confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            lp.width = DisplayUtil.getDisplayMetrics(this).heightPixels / 10 * 8;
        } else {
            lp.width = DisplayUtil.getDisplayMetrics(this).widthPixels / 10 * 8;
        }
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer RefundActivity may already have replaced the static views, so only this
        // instance's own views are cleared.
        if (free != null && free.getContext() == this) {
            free = null;
        }
        if (refund != null && refund.getContext() == this) {
            refund = null;
        }
    }

    /**
     * The adapter calls back with the clicked period, its amount, whether it is now selected (type
     * 1) or deselected (type 0), and its position.
     */
    public class RefundPlanItemClickListener implements RefundRecycleViewAdapter.OnItemClickListener {


        @Override
        public void onRedItemClick(RefundPlanModel.ListBean.DealRepayListBean item, double calcMoney, int type, int pos) {

            try {
                // The adapter toggles its red selection first, and the list is redrawn before the
                // key and total change.
                adapter.setSelectRedItem(pos);
                adapter.notifyDataSetChanged();
                // Selecting appends the key and adds calcMoney, so the button shows the new total
                // at once.
                if (type == 1) {
                    chooseIndex.add(item.getL_key());
                    totalOverDueMoney = totalOverDueMoney + calcMoney;
                    setRefundBg();
                }
                // Deselecting removes the key and subtracts calcMoney. An exception on the way is
                // printed and leaves later steps undone.
                if (type == 0) {
                    if (chooseIndex.size() > 0) {
                        chooseIndex.remove(chooseIndex.indexOf(item.getL_key()));
                    }
                    totalOverDueMoney = totalOverDueMoney - calcMoney;
                    setRefundBg();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }

        @Override
        public void onBlueItemClick(RefundPlanModel.ListBean.DealRepayListBean item, double calcMoney, int type, int pos) {

            try {
                // Same bookkeeping as the red handler, but the adapter toggles its blue selection.
                adapter.setSelectBlueItem(pos);
                adapter.notifyDataSetChanged();
                if (type == 1) {//选中
                    chooseIndex.add(item.getL_key());
                    totalOverDueMoney = totalOverDueMoney + calcMoney;
                    setRefundBg();
                }
                // Deselecting a blue item removes its key and subtracts its amount, mirroring the
                // selection branch above.
                if (type == 0) {//未选中
                    if (chooseIndex.size() > 0) {
                        chooseIndex.remove(chooseIndex.indexOf(item.getL_key()));
                    }
                    totalOverDueMoney = totalOverDueMoney - calcMoney;
                    setRefundBg();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }


    }

}
