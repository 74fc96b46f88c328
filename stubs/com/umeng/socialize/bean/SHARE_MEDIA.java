/*
 * Stand-in for the old Umeng social-share SDK (com.umeng.socialize.bean.SHARE_MEDIA), not served by
 * any registry: the share platforms the app names.
 */
package com.umeng.socialize.bean;

/**
 * 分享平台
 */
public enum SHARE_MEDIA {
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE
}
