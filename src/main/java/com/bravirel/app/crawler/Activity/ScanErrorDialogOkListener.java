/*
 * Handles the "我知道了" button of the dialog shown when saving the QR image fails. It logs a failure
 * event, dismisses the dialog and clears saveFailDialog.
 */
package com.bravirel.app.crawler.Activity;

import android.content.DialogInterface;

import com.bravirel.app.crawler.Log.EventLogger;

class ScanErrorDialogOkListener implements DialogInterface.OnClickListener
{
  final ScanGotoAppClickListener listener;

  ScanErrorDialogOkListener(ScanGotoAppClickListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    EventLogger.onEvent("sdk_zhifubao_scanlogin", "sdk_zhifubao_scanlogin_erweimafail", this.listener.activity.buildLogParams());
    this.listener.activity.saveFailDialog.dismiss();
    // Clearing the field lets ScanGotoAppClickListener show the dialog on a later failure, since
    // it builds one only while the field is null.
    this.listener.activity.saveFailDialog = null;
  }
}
