package com.caltetra.qfq.utils.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.caltetra.qfq.R;
import com.caltetra.qfq.activity.AuthInfoActivity;
import com.caltetra.qfq.activity.DradgonPayWebViewActivity;
import com.caltetra.qfq.activity.DragonProgressActivity;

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
     * 受托支付网页：签约结果（页面标题）打开这笔借款的进度页，借款号经偏好 deal_id 传过去；
     * 调用的页面以 deal_id（ProgressActivity）或 dealId（DragonLoadWaitingActivity）带着借款
     */
    public static void jumpWebActivity(Context context, String title, String url) {
        Intent from = ((Activity) context).getIntent();
        PreferenceUtils.putString(context, "deal_id", from.hasExtra("deal_id") ? from.getStringExtra("deal_id") : from.getStringExtra("dealId"));
        Intent intent = new Intent(context, DradgonPayWebViewActivity.class);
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
