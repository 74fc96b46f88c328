/*
 * Adds the saved QR image to the device media index. ScanGotoAppClickListener sets qrFilePath
 * before calling connect, so the path is ready when onMediaScannerConnected runs. The file is
 * scanned as JPEG, and the connection is closed once the scan completes.
 */
package com.bravirel.app.crawler.Activity;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.bravirel.app.crawler.CrawlerManager;
import com.bravirel.app.crawler.util.CrawlerConfig;

class MediaScanClient
  implements MediaScannerConnection.MediaScannerConnectionClient
{
  final CrawlerAlipayWebViewActivity activity;

  MediaScanClient(CrawlerAlipayWebViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onMediaScannerConnected()
  {
    this.activity.scanConnection.scanFile(this.activity.qrFilePath, "image/jpeg");
    if (CrawlerConfig.debug)
      Log.d(CrawlerManager.TAG, "msc scanFile");
  }

  @Override
  public void onScanCompleted(String path, Uri uri)
  {
    // Disconnecting after the scan releases the binding, so the next saved image needs a new
    // connect.
    this.activity.scanConnection.disconnect();
  }
}
