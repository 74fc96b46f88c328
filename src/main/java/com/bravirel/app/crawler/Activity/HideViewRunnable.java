/*
 * Sets the scan introduction view to GONE. ScanIntroHideListener posts it 400 ms after starting
 * its shrink animation.
 */
package com.bravirel.app.crawler.Activity;

import android.view.View;

class HideViewRunnable
  implements Runnable
{
  final ScanIntroHideListener listener;

  HideViewRunnable(ScanIntroHideListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    this.listener.activity.scanIntroView.setVisibility(View.GONE);
  }
}
