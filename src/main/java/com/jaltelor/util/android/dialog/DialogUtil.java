/*
 * Shows Android progress and alert dialogs from any thread: on the main looper's thread the dialog
 * is built and shown directly, otherwise the work is posted through the Activity's runOnUiThread.
 * showProgressDialog hands back the shown dialog so the caller can dismiss it, waiting on a holder
 * when the dialog is created on the UI thread, while alert returns at once either way.
 */
package com.jaltelor.util.android.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import com.jaltelor.util.logger.ILogger;
import com.jaltelor.util.logger.ILoggerFactory;

public class DialogUtil {
	
	private Context context;
	
	private ProgressDialog progressDialog;
	
	private final ILogger log = ILoggerFactory.getILogger(this.getClass());
	
	private DialogUtil(Context context) {
		this.context = context;
	}
	
	/**
	 * Each call builds a new instance bound to the given context; nothing is cached between calls.
	 */
	public static DialogUtil getInstance(Context context) {
		return new DialogUtil(context);
	}
	
	
	/**
	 * A null message falls back to the built-in default text in both branches.
	 */
	public ProgressDialog showProgressDialog(final String message) {
		// Comparing thread ids tells whether the caller is already on the main thread, where the
		// dialog can be created and returned synchronously.
		if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
			ProgressDialog progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(message == null ? "请稍后" : message);
			progressDialog.show();
			return progressDialog;
		} else {
			final AtomicReference<ProgressDialog> shown = new AtomicReference<ProgressDialog>();
			((Activity)context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ProgressDialog progressDialog = new ProgressDialog(context);
					progressDialog.setMessage(message == null ? "请稍后" : message);
					progressDialog.show();
					shown.set(progressDialog);
				}
			});
			// Off the main thread, context must be an Activity because of the cast. The caller
			// then polls the holder set by the posted runnable every 100 ms for up to 10 seconds,
			// and gets null if it never appears.
			long maxWaitSeconds = 10;
            // The deadline is wall-clock millis from the logger plus 10 × 1000 = 10000 ms; a
            // dialog the runnable shows after that still appears but is not returned to the
            // caller.
            long manMillions = log.millions() + (maxWaitSeconds * 1000);
    		while (manMillions >= log.millions()) {
    			if (shown.get() != null) {
    				// Each call waits on its own holder, so it gets its own
    				// dialog, not another call's.
    				ProgressDialog tmp = shown.get();
    				return tmp;
    			} else {
    				log.sleep(100);
    			}
    		}
		}
		return null;
	}
	
	public void alert(final String message) {
		// Off the main thread the dialog is only posted, so the method returns before it is
		// visible, and the context must be an Activity for the cast.
		if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
			new AlertDialog.Builder(context)  
	            .setTitle("提示")  
	            .setMessage(message)  
	            .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
	                // The single button just cancels the dialog; nothing is reported back to the
	                // caller.
	                public void onClick(DialogInterface dialog, int which) {  
	                    dialog.cancel();  
	                }  
	            })  
	            .create()
	            .show();
		} else {
			((Activity)context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new AlertDialog.Builder(context)  
				            .setTitle("提示")  
				            .setMessage(message)  
				            .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
				                public void onClick(DialogInterface dialog, int which) {  
				                    dialog.cancel();  
				                }  
				            })  
				            .create()
				            .show();	
				}
			});
		}
	}

	
}
