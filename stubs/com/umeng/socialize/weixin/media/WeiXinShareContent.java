/*
 * Stand-in for the old Umeng social-share SDK (com.umeng.socialize.weixin.media.WeiXinShareContent), not served by
 * any registry: the WeChat share content.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

/**
 * 微信分享内容
 */
public class WeiXinShareContent extends BaseShareContent {
}
