package com.bravirel.app.crawler.Activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bravirel.app.crawler.domin.OperatorInfo.NextEntity.ParamEntity;

/**
 * 打开短信编辑，收件人和内容取自参数的 refresh_param，由用户自己发送
 */
class SmsCodeClickListener implements View.OnClickListener {

    final CrawlerAlipayVerifyActivity activity;
    final ParamEntity param;

    SmsCodeClickListener(CrawlerAlipayVerifyActivity activity, ParamEntity param) {
        this.activity = activity;
        this.param = param;
    }

    @Override
    public void onClick(View v) {
        // 发送短信
        Uri uri = Uri.parse("smsto:" + activity.findReceiver(param));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra("sms_body", activity.findContent(param));
        activity.startActivity(intent);
    }
}
