package com.caltetra.qfq.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.caltetra.qfq.R;

/**
 * 启动页，停留片刻后进入首页
 */
public class SplashActivity extends Activity {

    /**
     * 启动页停留时间
     */
    private static final int SPLASH_TIME = 1500;

    private Handler handler = new Handler();

    private Runnable startMain = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handler.postDelayed(startMain, SPLASH_TIME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(startMain);
    }
}
