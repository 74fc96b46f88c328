/*
 * Logs the introduction event and grows the intro view over 400 ms from the same pivot, 20 dp in
 * from its top-right, mirroring ScanIntroHideListener.
 */
package com.bravirel.app.crawler.Activity;

import android.view.View;
import android.view.animation.ScaleAnimation;

import com.bravirel.app.crawler.Log.EventLogger;
import com.bravirel.app.crawler.util.CrawlerConfig;

class ScanIntroShowListener implements View.OnClickListener
{
  final CrawlerAlipayWebViewActivity activity;

  ScanIntroShowListener(CrawlerAlipayWebViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    EventLogger.onEvent("sdk_zhifubao_scanlogin", "sdk_zhifubao_scanlogin_introduce", this.activity.buildLogParams());
    int inset = CrawlerConfig.dpToPx(20.0F);
    ScaleAnimation animation = new ScaleAnimation(0.01F, 1.0F, 0.01F, 1.0F, CrawlerConfig.getDisplayMetrics().widthPixels - inset, inset);
    animation.setDuration(400L);
    // The animation is only attached here, not started, so it runs when the view is drawn after
    // being made visible.
    this.activity.scanIntroView.setAnimation(animation);
    this.activity.scanIntroView.setVisibility(View.VISIBLE);
  }
}
