/*
 * Runs when the QR login has waited too long. It logs a timeout event and shows a "登录超时，请重试" toast
 * only while the static showTimeoutToast flag on CrawlerWebViewActivity is set. It then hands
 * control to the activity's handleLoginTimeout.
 */
package com.bravirel.app.crawler.Activity;

import android.widget.Toast;

import com.bravirel.app.crawler.Log.EventLogger;

class LoginTimeoutRunnable
  implements Runnable
{
  final CrawlerAlipayWebViewActivity activity;

  LoginTimeoutRunnable(CrawlerAlipayWebViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    EventLogger.onEvent("sdk_zhifubao_scanlogin", "sdk_zhifubao_scanlogin_overtime", this.activity.buildLogParams());
    if (CrawlerWebViewActivity.showTimeoutToast)
      Toast.makeText(this.activity, "登录超时，请重试", Toast.LENGTH_LONG).show();
    this.activity.handleLoginTimeout();
  }
}
