package com.bravirel.app.crawler.operator;

import android.view.View;

/**
 * 把图片验证码的点击转给 OnImageCodeClickListener
 */
class ImageCodeClickHandler implements View.OnClickListener {

    final ImageCodeLabel label;
    final OnImageCodeClickListener listener;

    ImageCodeClickHandler(final ImageCodeLabel label, final OnImageCodeClickListener listener) {
        super();
        this.label = label;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onImageCodeClick();
        }
    }
}
