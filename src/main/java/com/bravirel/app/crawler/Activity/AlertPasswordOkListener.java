/*
 * Handles the password button of the same error alert. It dismisses the dialog and logs a
 * find-password event, then picks a route by the activity's pendingTip. The value "1" opens the
 * in-app recovery screen with the crawler status and phone number and closes the verify screen.
 * Any other value opens pendingMessage in a web view titled "忘记密码" and keeps the verify screen
 * open.
 */
package com.bravirel.app.crawler.Activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.bravirel.app.crawler.Log.EventLogger;
import com.bravirel.app.crawler.operator.OperatorFindPwdActivity;
import com.bravirel.app.crawler.util.CrawlerConfig;

import java.util.HashMap;

class AlertPasswordOkListener implements DialogInterface.OnClickListener
{
  final VerifyMessageHandler handler;

  AlertPasswordOkListener(VerifyMessageHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    // VerifyMessageHandler fills pendingTip from the server's can_find_passsword only while it is
    // null, so the route follows the first value received.
    if (this.handler.activity.pendingTip.equals("1"))
    {
      HashMap params = new HashMap();
      params.put("productID", this.handler.activity.productId);
      params.put("apply_from", this.handler.activity.applyFrom);
      params.put("order_id", this.handler.activity.orderId);
      params.putAll(CrawlerConfig.getStatusParams(this.handler.activity.status));
      EventLogger.onEvent("sdk_yrd_zhifubao_login", "yrd_zhifubao_alert_getbackpassword", params);
      Intent intent = new Intent();
      intent.putExtra("crawler_status", this.handler.activity.status);
      intent.setClass(this.handler.activity, OperatorFindPwdActivity.class);
      intent.putExtra("phone_num", this.handler.activity.phoneNum);
      this.handler.activity.startActivity(intent);
      // The verify activity is finished so the recovery screen replaces it in the back stack
      // instead of sitting on top of it.
      this.handler.activity.finish();
      return;
    }
    HashMap params = new HashMap();
    params.put("productID", this.handler.activity.productId);
    params.put("apply_from", this.handler.activity.applyFrom);
    params.put("order_id", this.handler.activity.orderId);
    params.putAll(CrawlerConfig.getStatusParams(this.handler.activity.status));
    EventLogger.onEvent("sdk_yrd_zhifubao_login", "yrd_zhifubao_alert_getbackpassword", params);
    // pendingMessage is likewise fixed from the first find_password_url received, and the verify
    // screen stays open beneath the page.
    Intent intent = WebViewActivity.newIntent(this.handler.activity.context, this.handler.activity.pendingMessage, "忘记密码");
    this.handler.activity.startActivity(intent);
  }
}
