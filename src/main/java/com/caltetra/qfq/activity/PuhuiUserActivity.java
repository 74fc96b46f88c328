/*
 * Shows a notice page addressed to the user by the phone number saved in preferences, framed by
 * two string resources, under the app name as title. Tapping the back text closes the page, and
 * onDestroy recycles the bitmap field if it holds an unrecycled image.
 */
package com.caltetra.qfq.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltetra.qfq.R;
import com.caltetra.qfq.utils.common.PreferenceUtils;

public class PuhuiUserActivity extends BaseActivity implements View.OnClickListener {

    private ImageView         logoIv;
    private TextView          back;
    private TextView          tips;
    private Bitmap            bitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBaseContentView(R.layout.activity_puhui_user);
        baseInitView();
        initView();

    }

    private void initView()
    {
        setTitleText(getResources().getString(R.string.app_name));
        setBackClick();

        logoIv = (ImageView)findViewById(R.id.puhui_user_page_logo_iv);
        back = (TextView)findViewById(R.id.act_puhui_user_tips_tv_back);
        tips = (TextView)findViewById(R.id.act_puhui_user_tips_tv_tips);

        // The empty default means that when no phone was stored, the two resource strings are
        // joined with nothing between them.
        String phone = PreferenceUtils.getString(PuhuiUserActivity.this, "user_phone","");

        tips.setText(getString(R.string.tips_to_dear) + phone + getString(R.string.puhui_user_tips));
        back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.act_puhui_user_tips_tv_back:
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled check avoids recycling twice, and clearing the field drops the reference;
        // System.gc only requests a collection.
        if (bitmap != null && !bitmap.isRecycled())
        {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
    }

}
