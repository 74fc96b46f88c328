/*
 * Builds a loading dialog from the deafult_loading_dialog_layout view, starts its animation, shows
 * an optional message and sizes the window by screen orientation. Both methods run the same steps
 * and return the dialog without showing it, so the caller must call show() and later dismiss it.
 */
package com.caltetra.qfq.utils.common;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;
import com.caltetra.qfq.R;

public class LoadingUtils {

	/**
	 * Returns a new Dialog on each call. In portrait the window is fixed at 100 dip by 100 dip,
	 * converted with DisplayUtil.dip2px on the passed context; in landscape the window wraps its
	 * content.
	 */
	public static Dialog getLoadingDialog(Context context, String msg) {
		Dialog loadingDialog;
		loadingDialog = new Dialog(context, R.style.LodingDialogStyle);// 创建自定义样式dialog
		View v = LayoutInflater.from(context).inflate(R.layout.deafult_loading_dialog_layout, null);// 得到加载view
		TextView tv = (TextView) v.findViewById(R.id.dialog_content);// 提示文字
		// 加载动画
		AVLoadingIndicatorView svg = (AVLoadingIndicatorView) v.findViewById(R.id.loading);
		svg.show();
		// A null or empty msg hides the text view, leaving only the animation.
		if (TextUtils.isEmpty(msg)) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setText(msg);
		}
		loadingDialog.setContentView(v);// 设置布局
		// Touches outside the dialog do not close it, but Dialog's default cancelable setting
		// still lets the back key cancel it.
		loadingDialog.setCanceledOnTouchOutside(false);
		Window window = loadingDialog.getWindow();
		// The attributes are read after setContentView and written back with setAttributes, so the
		// size change reaches the dialog's window.
		WindowManager.LayoutParams lp = window.getAttributes();
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		} else {
			lp.width = DisplayUtil.dip2px(context, 100);
			lp.height = DisplayUtil.dip2px(context, 100);
		}
		window.setAttributes(lp);
		return loadingDialog;
	}

	/**
	 * Gives the same result as getLoadingDialog except that the portrait size is converted with
	 * the dialog's own context instead of the passed one.
	 */
	public static Dialog newLoadingDialog(Context context, String msg) {
        Dialog loadingDialog;
        loadingDialog = new Dialog(context, R.style.LodingDialogStyle);// 创建自定义样式dialog
        View v = LayoutInflater.from(context).inflate(R.layout.deafult_loading_dialog_layout, null);// 得到加载view
        TextView tv = (TextView) v.findViewById(R.id.dialog_content);
        AVLoadingIndicatorView svg = (AVLoadingIndicatorView)v.findViewById(R.id.loading);
        svg.show();
        if(TextUtils.isEmpty(msg)){
        	tv.setVisibility(View.GONE);
        } else {
        	tv.setText(msg);
        }
        loadingDialog.setContentView(v);// 设置布局
        loadingDialog.setCanceledOnTouchOutside(false);
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            lp.width = DisplayUtil.dip2px(loadingDialog.getContext(), 100);
            lp.height = DisplayUtil.dip2px(loadingDialog.getContext(), 100);
        }
        window.setAttributes(lp);
        return loadingDialog;
    }
}
