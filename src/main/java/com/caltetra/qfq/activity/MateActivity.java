/*
 * Shows a submission result screen that lists the items of a MateModel, passed in the "mateModel"
 * extra, as a one-row grid with today's date as the evaluation date. Tapping an item opens a
 * consent dialog. On confirm, execute sends the item id through MateDownImpl and opens the
 * returned URL in WebViewActivity, titled with the item name. The dialog's agreement link opens a
 * fixed agreement page the same way.
 */
package com.caltetra.qfq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.qfq.R;
import com.caltetra.qfq.adapter.MateAdapter;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.MateDownImpl;
import com.caltetra.qfq.model.MateDownModel;
import com.caltetra.qfq.model.MateModel;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 提交成功
 */
public class MateActivity extends BaseActivity implements MateAdapter.Callback {
    private static final String TAG = "ProgressActivity";

    private MateAdapter mMateAdapter;
    private RecyclerView recyclerView;
    private TextView mDate;
    private MateModel mMateModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_mate);
        baseInitView();
        initView();
    }

    private void initView() {
        setTitleText("提交成功");
        setBackClick();
        recyclerView = findViewById(R.id.recycler_view);
        mDate = findViewById(R.id.date);
        recyclerView.setHasFixedSize(true);
        // The extra must be present with a non-null list, or the next line throws.
        mMateModel = (MateModel) getIntent().getSerializableExtra("mateModel");
        int space = mMateModel.getList().size();
        // GridLayoutManager rejects a span count below 1, so an empty list still gets one column.
        // Otherwise the span equals the item count and every item sits in a single row; 3 items
        // give 3 columns.
        if(space == 0) {
            space = 1;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, space);
        recyclerView.setLayoutManager(layoutManager);
        // 设置时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The date shown is the device's current date when the screen is created, not a value from
        // the model.
        Date d = new Date(System.currentTimeMillis());
        String dateStr = sdf.format(d);
        mDate.setText("评估时间：" + dateStr);
        mMateAdapter = new MateAdapter(mMateModel.getList(), this);
        mMateAdapter.setCallback(this);
        recyclerView.setAdapter(mMateAdapter);
    }

    private void execute(String id, final String name) {
        // The loading indicator shows only when the network is available, while both callbacks
        // call hideLoading either way.
        if(Util.checkNetwork(this)) {
            showLoading();
        }
        new MateDownImpl().bind(this, id, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                MateDownModel model = (MateDownModel) data;
                String url = model.getUrl();
                // name is declared final so this anonymous callback can use it.
                startWebView(name, url);
            }

            @Override
            public void onFailure(String error) {
                hideLoading();
                ToastUtil.makeText("请求错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(View v, final MateModel.ListBean bean) {
        // The request runs only from confirm; cancel does nothing and leaves the screen as it is.
        DialogUtil.showZkDialog(this, "取消", "确定", "在您点击“立即申请”并同意用户授权服务协议后，"
                + "本公司将向资金方提供您在平台留存的个人信息（此处的“个人信息”包括但不限"
                + "于姓名、身份证号码、手机号码、银行卡号等），以便您后续办理注册、申请借款等手续。", new DialogUtil.DialogClickListener() {
            @Override
            public void confirm() {
                execute(bean.getId(), bean.getName());
            }

            @Override
            public void cancel() {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement link opens the agreement page in the in-app web view without
                // closing the dialog's flow.
                startWebView("推广协议", "https://agent.example/resource/xy/sqxy.html");
            }
        }).show();

    }

    /**
     * Shared by the item result and the agreement link; the right-enter/left-out animation marks a
     * forward navigation.
     */
    private void startWebView(String title, String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
    }
}
