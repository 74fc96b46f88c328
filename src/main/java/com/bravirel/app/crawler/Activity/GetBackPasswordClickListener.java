/*
 * Click handler for the find-password view when the server flag equals "1". It logs a click event
 * with only the crawler-status parameters, opens OperatorFindPwdActivity carrying the crawler
 * status and phone number, and finishes the verify activity.
 */
package com.bravirel.app.crawler.Activity;

import android.content.Intent;
import android.view.View;

import com.bravirel.app.crawler.Log.EventLogger;
import com.bravirel.app.crawler.operator.OperatorFindPwdActivity;
import com.bravirel.app.crawler.util.CrawlerConfig;

class GetBackPasswordClickListener implements View.OnClickListener
{
  final VerifyMessageHandler handler;

  GetBackPasswordClickListener(VerifyMessageHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public void onClick(View view)
  {
    EventLogger.onEvent("sdk_yrd_zhifubao_login", "yrd_zhifubao_getbackpassword", CrawlerConfig.getStatusParams(this.handler.activity.status));
    Intent intent = new Intent();
    intent.putExtra("crawler_status", this.handler.activity.status);
    intent.setClass(this.handler.activity, OperatorFindPwdActivity.class);
    intent.putExtra("phone_num", this.handler.activity.phoneNum);
    this.handler.activity.startActivity(intent);
    // Finishing removes the verify screen, so recovery replaces it rather than stacking on it.
    this.handler.activity.finish();
  }
}
