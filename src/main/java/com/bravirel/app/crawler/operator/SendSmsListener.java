/*
 * Verify-screen button that logs an event and opens the messaging app, addressed to the receiver
 * from the entry with the body prefilled from getSmsContent. Nothing is sent until the user sends
 * it in that app.
 */
package com.bravirel.app.crawler.operator;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bravirel.app.crawler.Log.EventLogger;
import com.bravirel.app.crawler.config.CrawlerConfig;
import com.bravirel.app.crawler.domin.OperatorInfo;

class SendSmsListener implements View.OnClickListener {

    final CrawlerOperatorVerifyActivity activity;
    final OperatorInfo.NextEntity.ParamEntity param;

    SendSmsListener(final CrawlerOperatorVerifyActivity activity,
            final OperatorInfo.NextEntity.ParamEntity param) {
        super();
        this.activity = activity;
        this.param = param;
    }

    @Override
    public void onClick(View v) {
        EventLogger.logEventWithParam("sdk_mobile_identifying",
                "sdk_mobile_identifying_sendmsg", CrawlerConfig.getConfigValue(activity.status));
        // 发送短信
        Uri uri = Uri.parse("smsto:" + activity.getReceiver(param));
        // ACTION_VIEW with an smsto: URI opens a compose screen instead of sending the message.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra("sms_body", activity.getSmsContent(param));
        activity.startActivity(intent);
    }
}
