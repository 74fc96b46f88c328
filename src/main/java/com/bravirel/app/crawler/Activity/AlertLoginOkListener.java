/*
 * Handles the confirm button of the alert raised for certain verification errors. It logs a click
 * event tagged with product, application source, order and crawler status, dismisses the dialog,
 * then restarts the crawler and requests the login rule again.
 */
package com.bravirel.app.crawler.Activity;

import android.content.DialogInterface;

import com.bravirel.app.crawler.Log.EventLogger;
import com.bravirel.app.crawler.util.CrawlerConfig;

import java.util.HashMap;

class AlertLoginOkListener
  implements DialogInterface.OnClickListener
{
  final VerifyMessageHandler handler;

  AlertLoginOkListener(VerifyMessageHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // The values are read from the activity behind the VerifyMessageHandler when the button is
    // pressed, not when the alert was built.
    HashMap params = new HashMap();
    params.put("productID", this.handler.activity.productId);
    params.put("apply_from", this.handler.activity.applyFrom);
    params.put("order_id", this.handler.activity.orderId);
    params.putAll(CrawlerConfig.getStatusParams(this.handler.activity.status));
    EventLogger.onEvent("sdk_yrd_zhifubao_login", "yrd_zhifubao_alert_login", params);
    dialog.dismiss();
    this.handler.activity.restartCrawler();
    this.handler.activity.requestLoginRule();
  }
}
