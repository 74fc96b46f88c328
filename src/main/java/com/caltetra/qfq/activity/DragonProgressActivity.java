/*
 * Shows the status of one loan deal. The deal id arrives as a string intent extra and is parsed
 * once during creation. postData then requests a CheckProgressModel for that id, fills five
 * summary TextViews from it and hands the status message list to a RecyclerView adapter. postData
 * runs from initData in onCreate and again on every onResume, so opening the screen sends two
 * requests. The shared progress bar is shown before each request and hidden in both callbacks, and
 * any dialog held in mDialog is dismissed when the activity is destroyed.
 */
package com.caltetra.qfq.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.qfq.R;
import com.caltetra.qfq.adapter.ProgressRecyclerViewAdapter2;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.EntrustedPayImpl;
import com.caltetra.qfq.interfacesimplements.GragonCheckProgressImpl;
import com.caltetra.qfq.model.CheckProgressModel;
import com.caltetra.qfq.model.EntrustedPayModel;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.LogUtils;
import com.caltetra.qfq.utils.common.ToastUtil;

import java.util.List;

public class DragonProgressActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ProgressActivity";


    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView borrow_type,borrow_number,borrow_money,borrow_limit,refund_monthly;
    private Context mContext;
    private Dialog mDialog;
    /**
     * Set once in initData and reused by every later postData call; getTrusteePay sends it as a
     * decimal string, so 42 goes out as "42".
     */
    private int dealId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_progress);
        baseInitView();
        mContext = DragonProgressActivity.this;
        initView();
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.submit_check_progress));
        setBackClick();
        borrow_type = (TextView)findViewById(R.id.borrow_money_type);
        borrow_number = (TextView)findViewById(R.id.borrow_money_number);
        borrow_money = (TextView)findViewById(R.id.borrow_money);
        borrow_limit = (TextView)findViewById(R.id.borrow_limit);
        refund_monthly = (TextView)findViewById(R.id.refund_monthly);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The list's own size does not depend on its contents, so RecyclerView can skip a full
        // relayout when items change.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Called last because postData writes to progressBar, the TextViews and recyclerView,
        // which must already be bound above.
        initData();
    }

    private void initData() {
        // getStringExtra returns null when the extra is absent, and Integer.parseInt throws
        // NumberFormatException for null or for text such as "12a", which aborts onCreate.
        dealId = Integer.parseInt(getIntent().getStringExtra("deal_id"));
        LogUtils.i("deal_id:" + dealId);
        postData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this refresh repeats the request made by
        // initData; later it reloads the status each time the user returns to the screen.
        postData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog from outliving its activity's window.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private void showFailDragonProgress() {
        if (mDialog == null) {
            mDialog = DialogUtil.showDefaultDialog(this, getResources().getString(R.string.warm_reminder2),
                    getResources().getString(R.string.gragon_fail_apply), "", getResources().getString(R.string.gragon_fail_apply_btn),
                    new DialogUtil.DialogClickListener() {
                        @Override
                        public void confirm() {
                            getTrusteePay();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
        }

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void getTrusteePay() {
        // Unlike postData, this does not check for null, so it relies on initView having bound
        // progressBar.
        progressBar.setVisibility(View.VISIBLE);
        new EntrustedPayImpl().getEntrustedPay(this, dealId + "", new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                EntrustedPayModel model = (EntrustedPayModel) object;

            }

            @Override
            public void onFailure(String message) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                ToastUtil.makeText(DragonProgressActivity.this, message, Toast.LENGTH_SHORT).show();
                hideLoading();
            }
        });
    }

    private void postData() {
        // Guarded because the progress view may be missing from the layout.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        new GragonCheckProgressImpl().checkProgress(this, dealId, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                CheckProgressModel model = (CheckProgressModel) object;

                borrow_type.setText(model.getUse_type_name());
                // Appending "" turns the id into a String, so setText shows it as text; a bare int
                // would be read as a string resource id.
                borrow_number.setText(model.getDeal_id()+"");
                borrow_money.setText(model.getBorrow_amount());
                borrow_limit.setText(model.getRepay_time());
                refund_monthly.setText(model.getEve_month_repay_money());

                // Only the message list is null-checked; the code expects the status-list object
                // itself to be present in every successful response.
                List<CheckProgressModel.DealStatusListBean.MsgListBean> msg_list = model.getDeal_status_list().getMsg_list();
                // With a null or empty list no adapter is set, so a list already shown by an
                // earlier call stays on screen unchanged.
                if (msg_list != null && msg_list.size() > 0) {
                    ProgressRecyclerViewAdapter2 adapter = new ProgressRecyclerViewAdapter2(DragonProgressActivity.this, msg_list);
                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(String message) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // On failure the summary fields keep whatever text the previous successful call
                // put there.
                ToastUtil.makeText(DragonProgressActivity.this, message, Toast.LENGTH_SHORT).show();

            }
        });

    }
}
