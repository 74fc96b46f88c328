package com.bravirel.app.crawler.Activity;

/**
 * Shows the web view and hides the other views. retryView must exist; loadingView and hintView may
 * be null.
 */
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
    this.activity.webView.setVisibility(0);
    if (this.activity.loadingView != null)
      this.activity.loadingView.setVisibility(8);
    this.activity.retryView.setVisibility(8);
    if (this.activity.hintView != null)
      this.activity.hintView.setVisibility(8);
  }
}
