/*
 * Switches a CrawlerWebViewActivity to its retry state. It shows retryView and hides loadingView,
 * skipping either one that is null.
 */
package com.bravirel.app.crawler.Activity;

import android.view.View;

class ShowQrCodeRunnable
  implements Runnable
{
  final CrawlerWebViewActivity activity;

  ShowQrCodeRunnable(CrawlerWebViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    if (this.activity.retryView != null)
      this.activity.retryView.setVisibility(View.VISIBLE);
    if (this.activity.loadingView != null)
      this.activity.loadingView.setVisibility(View.GONE);
  }
}
