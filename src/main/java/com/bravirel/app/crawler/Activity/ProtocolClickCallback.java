/*
 * Callback for the agreement item. It opens the operator's protocol_url in the shared web view
 * activity under the title "服务条款", leaving the login screen beneath it.
 */
package com.bravirel.app.crawler.Activity;

import android.content.Intent;

import com.bravirel.app.crawler.operator.AgreeItemClickListener;

class ProtocolClickCallback
  implements AgreeItemClickListener
{
  final CrawlerAlipayWebViewActivity activity;

  ProtocolClickCallback(CrawlerAlipayWebViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onAgreeItemClick()
  {
    Intent intent = WebViewActivity.newIntent(this.activity, this.activity.operatorInfo.protocol_url, "服务条款");
    this.activity.startActivity(intent);
  }
}
