package com.bravirel.app.crawler.operator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import rong360.crawler.R;

/**
 * 抓取页面的基类：标题栏、加载框和提示框
 */
public class BaseCrawlerActivity extends Activity implements View.OnClickListener {

    public Context context = this;
    protected Context mContext = this;
    /** 由返回键设置，页面销毁时据此回报用户返回 */
    protected boolean backPressed;

    private TextView titleView;
    private View backView;
    private ProgressDialog loadingDialog;

    public BaseCrawlerActivity(String pageName) {
    }

    /**
     * 页面布局放在带标题栏的基础布局里
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.aar_pi_activity_base);
        titleView = (TextView) findViewById(R.id.aaractivity_title);
        backView = findViewById(R.id.aarll_back);
        ViewGroup content = (ViewGroup) findViewById(R.id.root_content);
        getLayoutInflater().inflate(layoutResID, content, true);
    }

    public void setPageTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitleText(String title) {
        setPageTitle(title);
    }

    /**
     * 显示标题栏的返回按钮
     */
    public void initTitleBar() {
        if (backView != null) {
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(this);
        }
    }

    public void initBaseView() {
        initTitleBar();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.aarll_back) {
            onBackPressed();
        }
    }

    public void showLoading(String message) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void showLoadingDialog(String message) {
        showLoading(message);
    }

    public void showProgress(String message) {
        showLoading(message);
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void hideProgress() {
        hideLoading();
    }

    /**
     * 一次请求结束后恢复页面状态：关闭加载框
     */
    public void resetState() {
        hideLoading();
    }

    public void showMessageDialog(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("确定", listener)
                .setCancelable(false)
                .show();
    }

    public void showMessageDialog(int iconRes, String title, String message, String button,
                                  DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setIcon(iconRes)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, listener)
                .setCancelable(false)
                .show();
    }

    /**
     * 密码错误的提示：找回密码 / 重新登录
     */
    public void showAlertDialog(String message, DialogInterface.OnClickListener findPasswordListener,
                                DialogInterface.OnClickListener loginListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("找回密码", findPasswordListener)
                .setNegativeButton("重新登录", loginListener)
                .setCancelable(false)
                .show();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
