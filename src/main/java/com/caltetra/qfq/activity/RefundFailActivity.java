/*
 * Shows the screen after a failed repayment and routes clicks on its three buttons by view id. On
 * Android 6.0 (API 23) and later, dialing the fixed support number first checks the CALL_PHONE
 * runtime permission. If the permission is missing, the request goes out with REQUESTCODE, and
 * onRequestPermissionsResult either calls call() again once it is granted or shows a toast when it
 * is denied. Below API 23 the dial intent is started directly.
 */
package com.caltetra.qfq.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.qfq.R;
import com.caltetra.qfq.utils.common.ToastUtil;

/**
 * 还款失败页面
 */
public class RefundFailActivity extends BaseActivity implements View.OnClickListener {
    //还款金额
    private TextView refund_money;
    //还第多少期
    private TextView refund_period;
    //重新还款
    private TextView try_again;
    //联系客服
    private TextView contact_service;
    //返回首页
    private TextView back_home;
    
    /**
     * Request code for the CALL_PHONE permission request; onRequestPermissionsResult compares
     * against it to route the answer back to call().
     */
    private int REQUESTCODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView so that its findViewById lookups can find the views.
        setBaseContentView(R.layout.activity_refund_fail);
        baseInitView();
        initView();
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.refund_fail_title));
        setBackClick();
        refund_money = (TextView) findViewById(R.id.refund_fail_money);
        refund_period = (TextView) findViewById(R.id.refund_period);
        try_again = (TextView) findViewById(R.id.try_again);
        contact_service = (TextView) findViewById(R.id.contact_service);
        back_home = (TextView) findViewById(R.id.go_back_home);

        // Only these three views get listeners, and onClick tells them apart by id.
        try_again.setOnClickListener(this);
        contact_service.setOnClickListener(this);
        back_home.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.try_again:
                Intent intent = new Intent(this,RefundSuccessActivity.class);
                startActivity(intent);
                // Slide animation: the new screen enters from the right while this one leaves to
                // the left.
                overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                break;
            case R.id.contact_service:
                call();
                break;
            case R.id.go_back_home:
                finish();
                break;
        }
    }
    
    /**
     * Builds an ACTION_DIAL intent for the fixed number and starts it only when resolveActivity
     * finds an app to handle it, so a device without a dialer does nothing instead of throwing
     * ActivityNotFoundException.
     */
    private void call(){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            if(ContextCompat.checkSelfPermission(this,"android.permission.CALL_PHONE")
                    !=PackageManager.PERMISSION_GRANTED){
                // The request is asynchronous, so call() returns here without dialing; dialing
                // happens later in onRequestPermissionsResult if the user grants the permission.
                ActivityCompat.requestPermissions(this, new String[]{
                        "android.permission.CALL_PHONE"}, REQUESTCODE);
            }else {
                intent.setData(Uri.parse("tel:"+ "4000123456"));
                if (intent.resolveActivity(getPackageManager())!= null){
                    startActivity(intent);
                }
            }
        }else {
            intent.setData(Uri.parse("tel:"+ "4000123456"));
            if (intent.resolveActivity(getPackageManager())!= null){
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, hence the length check; the
        // single permission requested sits at index 0.
        if (requestCode==REQUESTCODE){
            if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                // Re-entering call() now passes the permission check and reaches the dial branch.
                call();
            } else {
                ToastUtil.makeText(this, getResources().getString(R.string.get_permission_fail_text),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
