/*
 * Positive button of the reset-success dialog. It logs the event, opens
 * CrawlerOperatorVerifyActivity with the current crawler status and the login-rule method name,
 * and then closes both the dialog and the reset screen.
 */
package com.bravirel.app.crawler.operator;

import android.content.DialogInterface;
import android.content.Intent;

import com.bravirel.app.crawler.Log.EventLogger;

class GoOnClickListener implements DialogInterface.OnClickListener {

    final OperatorFindPwdActivity activity;

    GoOnClickListener(final OperatorFindPwdActivity activity) {
        super();
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EventLogger.logEvent("sdk_mobile_getbackpassword",
                "operation_getbackpassword_goon");
        // 打开运营商认证页面
        Intent intent = new Intent(activity.context, CrawlerOperatorVerifyActivity.class);
        intent.putExtra("crawler_status", activity.crawlerStatus);
        intent.putExtra("method", "crawler.api.mobile.sdkGetLoginRule");
        activity.startActivity(intent);
        dialog.dismiss();
        // Finishing after startActivity puts the verify screen in place of this one.
        activity.finish();
    }
}
