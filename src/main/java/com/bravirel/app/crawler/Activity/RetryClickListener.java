/*
 * Retry handler created by ContentLoginRunnable when no QR bitmap exists. It reloads the
 * activity's pageUrl in its web view.
 */
package com.bravirel.app.crawler.Activity;

import android.view.View;

class RetryClickListener
  implements View.OnClickListener
{
  final ContentLoginRunnable task;

  RetryClickListener(ContentLoginRunnable task)
  {
    this.task = task;
  }

  @Override
  public void onClick(View view)
  {
    this.task.handler.activity.webView.loadUrl(this.task.handler.activity.pageUrl);
  }
}
