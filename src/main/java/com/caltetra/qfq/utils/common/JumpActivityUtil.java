package com.caltetra.qfq.utils.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.caltetra.qfq.R;
import com.caltetra.qfq.activity.AuthInfoActivity;
import com.caltetra.qfq.activity.DragonProgressActivity;
import com.caltetra.qfq.activity.WebViewActivity;

/**
 * 页面跳转
 */
public class JumpActivityUtil {

    /**
     * 认证信息页
     */
    public static void jumpAuthInfoActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AuthInfoActivity.class));
        activity.overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
    }

    /**
     * 网页
     */
    public static void jumpWebActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * 借款进度页
     *
     * @param payResult 0 支付成功，1 支付失败
     */
    public static void jumpDragonProgress(Context context, String dealId, int payResult) {
        Intent intent = new Intent(context, DragonProgressActivity.class);
        intent.putExtra("deal_id", dealId);
        intent.putExtra("pay_result", payResult);
        context.startActivity(intent);
    }
}
