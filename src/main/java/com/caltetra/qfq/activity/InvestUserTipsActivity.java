/*
 * Shows a notice screen whose text greets the user with the phone number saved under "user_phone"
 * and then adds a fixed tip string. The back text link finishes the activity.
 */
package com.caltetra.qfq.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltetra.qfq.R;
import com.caltetra.qfq.utils.common.PreferenceUtils;

/**
 * 温馨提示页面
 */

public class InvestUserTipsActivity extends BaseActivity implements View.OnClickListener {

    private TextView back, tips;
    private ImageView logo;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_invest_user_tips);
        baseInitView();
        initView();
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.app_name));
        setBackClick();
        logo = (ImageView) findViewById(R.id.invest_user_page_logo_iv);
        back = (TextView) findViewById(R.id.act_invest_user_tips_tv_back);
        tips = (TextView) findViewById(R.id.act_invest_user_tips_tv_tips);
        String phone = PreferenceUtils.getString(InvestUserTipsActivity.this, "user_phone", "");
        // With no saved phone, the greeting and the tip are joined with nothing between them.
        tips.setText(getString(R.string.tips_to_dear) + phone + getString(R.string.invest_user_tips));
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_invest_user_tips_tv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the bitmap only when one is held and not yet recycled, then drops the reference
        // and asks the runtime to collect garbage.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        bitmap.recycle();
        bitmap = null;
        System.gc();

    }
}
