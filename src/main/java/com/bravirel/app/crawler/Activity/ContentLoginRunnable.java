/*
 * Shows the login QR code for the content-login handler. When the activity holds a QR bitmap, it
 * puts the bitmap into the image view and reveals the QR view. Otherwise it logs in debug builds
 * and offers a retry that reloads the login page.
 */
package com.bravirel.app.crawler.Activity;

import android.util.Log;

import com.bravirel.app.crawler.CrawlerManager;
import com.bravirel.app.crawler.util.CrawlerConfig;

class ContentLoginRunnable
  implements Runnable
{
  final CrawlerAlipayWebViewActivity.ContentLoginHandler handler;

  ContentLoginRunnable(CrawlerAlipayWebViewActivity.ContentLoginHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public void run()
  {
    if (this.handler.activity.qrBitmap != null)
    {
      this.handler.activity.qrImageView.setImageBitmap(this.handler.activity.qrBitmap);
      this.handler.activity.showQrCodeView();
    }
    else
    {
      if (CrawlerConfig.debug)
        Log.d(CrawlerManager.TAG, "二维码没有生成");
      // RetryClickListener gets this runnable and reaches the activity through its handler.
      this.handler.activity.showRetryAlert("点击重试", new RetryClickListener(this));
    }
  }
}
