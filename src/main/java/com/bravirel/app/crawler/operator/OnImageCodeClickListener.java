package com.bravirel.app.crawler.operator;

/**
 * 点击图片验证码
 */
public interface OnImageCodeClickListener {

    void onImageCodeClick();
}
