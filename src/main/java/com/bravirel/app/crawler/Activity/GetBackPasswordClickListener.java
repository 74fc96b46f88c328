package com.bravirel.app.crawler.Activity;

import android.content.Intent;
import android.view.View;

import com.bravirel.app.crawler.Log.EventLogger;
import com.bravirel.app.crawler.operator.OperatorFindPwdActivity;
import com.bravirel.app.crawler.util.CrawlerConfig;

/**
 * Opens OperatorFindPwdActivity with the status and phone number, then finishes the verify screen,
 * so going back does not return to it.
 */
class GetBackPasswordClickListener implements View.OnClickListener
{
  final VerifyMessageHandler handler;

  GetBackPasswordClickListener(VerifyMessageHandler paramVerifyMessageHandler)
  {
    this.handler = paramVerifyMessageHandler;
  }

  @Override
  public void onClick(View paramView)
  {
    EventLogger.onEvent("sdk_yrd_zhifubao_login", "yrd_zhifubao_getbackpassword", CrawlerConfig.getStatusParams(this.handler.activity.status));
    Intent localIntent = new Intent();
    localIntent.putExtra("crawler_status", this.handler.activity.status);
    localIntent.setClass(this.handler.activity, OperatorFindPwdActivity.class);
    localIntent.putExtra("phone_num", this.handler.activity.phoneNum);
    this.handler.activity.startActivity(localIntent);
    this.handler.activity.finish();
  }
}
