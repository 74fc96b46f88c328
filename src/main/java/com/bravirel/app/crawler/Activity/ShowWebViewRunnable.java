/*
 * Reveals the activity's web view and hides its loading, retry and hint views. loadingView and
 * hintView are checked for null, while webView and retryView must exist when this runs.
 */
package com.bravirel.app.crawler.Activity;

import android.view.View;

class ShowWebViewRunnable
  implements Runnable
{
  final CrawlerWebViewActivity activity;

  ShowWebViewRunnable(CrawlerWebViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.webView.setVisibility(View.VISIBLE);
    if (this.activity.loadingView != null)
      this.activity.loadingView.setVisibility(View.GONE);
    this.activity.retryView.setVisibility(View.GONE);
    if (this.activity.hintView != null)
      this.activity.hintView.setVisibility(View.GONE);
  }
}
