/*
 * Stand-in for the 7moor customer-service chat SDK's screen (com.m7.imkfsdk.MainActivity), not served
 * by any registry. It is started with the "userId" and "userName" extras (either may be missing; the name is shown) and shows a
 * chat screen that says the online service cannot be reached: there is no vendor chat server here.
 */
package com.m7.imkfsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 在线客服
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userName = getIntent().getStringExtra("userName");
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xfff5f5f5);

        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(Color.WHITE);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setPadding(padding, padding, padding, padding);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.addView(back);
        TextView title = new TextView(this);
        title.setText("在线客服");
        title.setTextSize(18);
        title.setTextColor(0xff333333);
        titleBar.addView(title);
        root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView message = new TextView(this);
        message.setText((TextUtils.isEmpty(userName) ? "" : userName + "，") + "在线客服暂时无法连接");
        message.setTextColor(0xff666666);
        message.setPadding(padding, padding, padding, padding);
        root.addView(message);

        setContentView(root);
    }
}
