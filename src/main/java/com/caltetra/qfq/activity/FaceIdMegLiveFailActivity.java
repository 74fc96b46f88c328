package com.caltetra.qfq.activity;

import android.os.Bundle;
import android.view.View;

import com.caltetra.qfq.R;

/**
 * 人脸比对失败：重新识别时返回 RESULT_OK，首页重新打开活体检测；返回则不再识别
 */
public class FaceIdMegLiveFailActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_face_id_meg_live_fail);
        baseInitView();
        setTitleText(getString(R.string.face_fail_title));
        setBackClick();
        findViewById(R.id.face_fail_retry).setOnClickListener(this);
        findViewById(R.id.face_fail_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //重新识别
            case R.id.face_fail_retry:
                setResult(RESULT_OK);
                finish();
                break;
            //返回
            case R.id.face_fail_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }
}
