package com.bravirel.app.crawler.Activity;

import android.content.DialogInterface;

import com.bravirel.app.crawler.Log.EventLogger;
import com.bravirel.app.crawler.util.CrawlerConfig;

import java.util.HashMap;

/**
 * Alert button that retries the login. It logs, dismisses the dialog, then calls restartCrawler
 * before requestLoginRule.
 */
class AlertLoginOkListener
  implements DialogInterface.OnClickListener
{
  final VerifyMessageHandler handler;

  AlertLoginOkListener(VerifyMessageHandler paramVerifyMessageHandler)
  {
    this.handler = paramVerifyMessageHandler;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("productID", this.handler.activity.productId);
    localHashMap.put("apply_from", this.handler.activity.applyFrom);
    localHashMap.put("order_id", this.handler.activity.orderId);
    localHashMap.putAll(CrawlerConfig.getStatusParams(this.handler.activity.status));
    EventLogger.onEvent("sdk_yrd_zhifubao_login", "yrd_zhifubao_alert_login", localHashMap);
    paramDialogInterface.dismiss();
    this.handler.activity.restartCrawler();
    this.handler.activity.requestLoginRule();
  }
}
