/*
 * Handles confirming the quit dialog on a login page. It logs a quit event in the scan-login group
 * when loginType is "5", or in the password-login group otherwise, then finishes the activity.
 */
package com.bravirel.app.crawler.Activity;

import android.content.DialogInterface;

import com.bravirel.app.crawler.Log.EventLogger;

class QuitDialogOkListener
  implements DialogInterface.OnClickListener
{
  final CrawlerWebViewActivity activity;

  QuitDialogOkListener(CrawlerWebViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Comparing from the literal means a null loginType falls to the password-login event.
    if ("5".equals(this.activity.loginType))
      EventLogger.onEvent("sdk_zhifubao_scanlogin", "scanlogin_page_start_quit", this.activity.buildLogParams());
    else
      EventLogger.onEvent("sdk_zhifubao_login", "login_page_start_quit", this.activity.buildLogParams());
    this.activity.finish();
  }
}
