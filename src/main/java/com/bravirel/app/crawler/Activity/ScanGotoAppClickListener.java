/*
 * Handles the button that sends the user to the payment app for QR login. It logs the click, then
 * stops with a toast if the agreement is unchecked or findAlipayPackage returns no package. When a
 * QR bitmap exists, it saves the bitmap to a file, records the path for MediaScanClient, starts
 * the media scan and opens the app. If saving fails, it shows a single dialog suggesting a
 * screenshot.
 */
package com.bravirel.app.crawler.Activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bravirel.app.crawler.Log.EventLogger;
import com.bravirel.app.crawler.file.CrawlerFileUtil;

import java.io.File;

class ScanGotoAppClickListener implements View.OnClickListener
{
  final CrawlerAlipayWebViewActivity activity;

  ScanGotoAppClickListener(CrawlerAlipayWebViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    EventLogger.onEvent("sdk_zhifubao_scanlogin", "sdk_zhifubao_scanlogin_gotoapp", this.activity.buildLogParams());
    if (!this.activity.agreementChecker.isAgreed())
    {
      Toast.makeText(this.activity, "请先阅读服务条款", Toast.LENGTH_LONG).show();
      return;
    }
    String alipayPackage = this.activity.findAlipayPackage(this.activity);
    if (TextUtils.isEmpty(alipayPackage))
    {
      EventLogger.onEvent("sdk_zhifubao_scanlogin", "sdk_zhifubao_scanlogin_notinstalled", this.activity.buildLogParams());
      Toast.makeText(this.activity, "请先安装支付宝app", Toast.LENGTH_LONG).show();
      return;
    }
    // With no QR bitmap the click ends here after logging, with no message to the user.
    if ((!TextUtils.isEmpty(alipayPackage)) && (this.activity.qrBitmap != null))
    {
      File qrFile = CrawlerFileUtil.saveBitmap(this.activity.getApplicationContext(), this.activity.qrBitmap);
      if ((qrFile != null) && (qrFile.exists()))
      {
        this.activity.qrFilePath = qrFile.getAbsolutePath();
        // When scanConnection is null the file is still saved and the app still opens, but no
        // media scan runs.
        if (this.activity.scanConnection != null)
          this.activity.scanConnection.connect();
        this.activity.openAlipayApp(this.activity, alipayPackage);
      }
      else if (this.activity.saveFailDialog == null)
      {
        this.activity.saveFailDialog = new AlertDialog.Builder(this.activity).setMessage("保存二维码图片失败，可以直接截图保存二维码").setPositiveButton("我知道了", new ScanErrorDialogOkListener(this)).show();
      }
    }
  }
}
