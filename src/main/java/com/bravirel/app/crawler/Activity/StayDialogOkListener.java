/*
 * Handles choosing to stay in the leave-page dialog. It logs a stay event in the scan-login group
 * when loginType is "5" and in the password-login group otherwise, then dismisses stayDialog and
 * clears it.
 */
package com.bravirel.app.crawler.Activity;

import android.content.DialogInterface;

import com.bravirel.app.crawler.Log.EventLogger;

class StayDialogOkListener
  implements DialogInterface.OnClickListener
{
  final CrawlerWebViewActivity activity;

  StayDialogOkListener(CrawlerWebViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    if ("5".equals(this.activity.loginType))
      EventLogger.onEvent("sdk_zhifubao_scanlogin", "scanlogin_page_start_stay", this.activity.buildLogParams());
    else
      EventLogger.onEvent("sdk_zhifubao_login", "login_page_start_stay", this.activity.buildLogParams());
    this.activity.stayDialog.dismiss();
    // Clearing the field drops the reference to the dismissed dialog.
    this.activity.stayDialog = null;
  }
}
