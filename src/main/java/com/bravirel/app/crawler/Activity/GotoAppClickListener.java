/*
 * Click handler that only records a go-to-app event with the activity's log parameters. It starts
 * nothing and changes no state.
 */
package com.bravirel.app.crawler.Activity;

import android.view.View;

import com.bravirel.app.crawler.Log.EventLogger;

class GotoAppClickListener implements View.OnClickListener
{
  final CrawlerWebViewActivity activity;

  GotoAppClickListener(CrawlerWebViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    EventLogger.onEvent("sdk_zhifubao_login", "sdk_zhifubao_login_gotoapp2", this.activity.buildLogParams());
  }
}
