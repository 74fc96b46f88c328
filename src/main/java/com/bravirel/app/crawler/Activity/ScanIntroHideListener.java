/*
 * Handles the "got it" action on the scan introduction. It logs the event, shrinks the intro view
 * over 400 ms toward a point 20 dp in from its top-right, then hides it.
 */
package com.bravirel.app.crawler.Activity;

import android.view.View;
import android.view.animation.ScaleAnimation;

import com.bravirel.app.crawler.Log.EventLogger;
import com.bravirel.app.crawler.util.CrawlerConfig;

class ScanIntroHideListener
  implements View.OnClickListener
{
  final CrawlerAlipayWebViewActivity activity;

  ScanIntroHideListener(CrawlerAlipayWebViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    EventLogger.onEvent("sdk_zhifubao_scanlogin", "sdk_zhifubao_scanlogin_introduce_iknow", this.activity.buildLogParams());
    int inset = CrawlerConfig.dpToPx(20.0F);
    // The pivot is given in pixels from the view's left and top edges. For example, a 1080 px wide
    // screen at 3x density gives an inset of 60 and a pivot of (1020, 60).
    ScaleAnimation animation = new ScaleAnimation(1.0F, 0.01F, 1.0F, 0.01F, CrawlerConfig.getDisplayMetrics().widthPixels - inset, inset);
    animation.setDuration(400L);
    this.activity.scanIntroView.setAnimation(animation);
    // The hide is posted with the animation's 400 ms, so the view becomes GONE once it has shrunk.
    // Without it, the view would return to full size when the animation ends.
    this.activity.scanIntroView.postDelayed(new HideViewRunnable(this), 400L);
    this.activity.scanIntroView.startAnimation(animation);
  }
}
