package com.bravirel.app.crawler.operator;

/**
 * 点击服务条款链接
 */
public interface AgreeItemClickListener {

    void onAgreeItemClick();
}
