package com.bravirel.app.crawler.Activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.bravirel.app.crawler.Log.EventLogger;
import com.bravirel.app.crawler.operator.OperatorFindPwdActivity;
import com.bravirel.app.crawler.util.CrawlerConfig;

import java.util.HashMap;

/**
 * Alert button that leads to password recovery. The choice depends on pendingTip, which is the
 * first non-null can_find_passsword value received, not the latest one.
 */
class AlertPasswordOkListener implements DialogInterface.OnClickListener
{
  final VerifyMessageHandler handler;

  AlertPasswordOkListener(VerifyMessageHandler paramVerifyMessageHandler)
  {
    this.handler = paramVerifyMessageHandler;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    // "1" goes to the native screen and finishes the verify screen. Any other value opens
    // pendingMessage in a web page and keeps the screen.
    if (this.handler.activity.pendingTip.equals("1"))
    {
      HashMap localHashMap2 = new HashMap();
      localHashMap2.put("productID", this.handler.activity.productId);
      localHashMap2.put("apply_from", this.handler.activity.applyFrom);
      localHashMap2.put("order_id", this.handler.activity.orderId);
      localHashMap2.putAll(CrawlerConfig.getStatusParams(this.handler.activity.status));
      EventLogger.onEvent("sdk_yrd_zhifubao_login", "yrd_zhifubao_alert_getbackpassword", localHashMap2);
      Intent localIntent2 = new Intent();
      localIntent2.putExtra("crawler_status", this.handler.activity.status);
      localIntent2.setClass(this.handler.activity, OperatorFindPwdActivity.class);
      localIntent2.putExtra("phone_num", this.handler.activity.phoneNum);
      this.handler.activity.startActivity(localIntent2);
      this.handler.activity.finish();
      return;
    }
    HashMap localHashMap1 = new HashMap();
    localHashMap1.put("productID", this.handler.activity.productId);
    localHashMap1.put("apply_from", this.handler.activity.applyFrom);
    localHashMap1.put("order_id", this.handler.activity.orderId);
    localHashMap1.putAll(CrawlerConfig.getStatusParams(this.handler.activity.status));
    EventLogger.onEvent("sdk_yrd_zhifubao_login", "yrd_zhifubao_alert_getbackpassword", localHashMap1);
    // pendingMessage is the first non-null find_password_url received.
    Intent localIntent1 = WebViewActivity.newIntent(this.handler.activity.context, this.handler.activity.pendingMessage, "忘记密码");
    this.handler.activity.startActivity(localIntent1);
  }
}
