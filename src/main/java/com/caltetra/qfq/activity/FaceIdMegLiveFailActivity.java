package com.caltetra.qfq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltetra.qfq.R;

/**
 * 人脸比对失败页面，点击重新识别返回 RESULT_OK，MainActivity 收到后重新打开活体检测
 */
public class FaceIdMegLiveFailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mRetryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_face_id_meg_live_fail);
        baseInitView();
        setTitleText("人脸认证");
        setBackClick();
        mRetryButton = (TextView) findViewById(R.id.act_face_fail_tv_retry);
        mRetryButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_face_fail_tv_retry) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
