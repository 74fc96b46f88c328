/*
 * Click handler for the find-password view when the server flag is not "1". It logs the
 * find-password event with crawler-status parameters and opens pendingValue, the latest
 * find_password_url, in a web view titled "忘记密码", leaving the verify screen open.
 */
package com.bravirel.app.crawler.Activity;

import android.content.Intent;
import android.view.View;

import com.bravirel.app.crawler.Log.EventLogger;
import com.bravirel.app.crawler.util.CrawlerConfig;

class WebPasswordClickListener implements View.OnClickListener
{
  final VerifyMessageHandler handler;

  WebPasswordClickListener(VerifyMessageHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public void onClick(View view)
  {
    EventLogger.onEvent("sdk_yrd_zhifubao_login", "yrd_zhifubao_getbackpassword", CrawlerConfig.getStatusParams(this.handler.activity.status));
    Intent intent = WebViewActivity.newIntent(this.handler.activity.context, this.handler.activity.pendingValue, "忘记密码");
    this.handler.activity.startActivity(intent);
  }
}
