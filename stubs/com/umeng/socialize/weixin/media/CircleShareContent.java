/*
 * Stand-in for the old Umeng social-share SDK (com.umeng.socialize.weixin.media.CircleShareContent), not served by
 * any registry: the WeChat-moments share content.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

/**
 * 微信朋友圈分享内容
 */
public class CircleShareContent extends BaseShareContent {
}
