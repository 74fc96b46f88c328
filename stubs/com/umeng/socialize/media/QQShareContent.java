/*
 * Stand-in for the old Umeng social-share SDK (com.umeng.socialize.media.QQShareContent), not served by any
 * registry: the QQ share content.
 */
package com.umeng.socialize.media;

/**
 * QQ分享内容
 */
public class QQShareContent extends BaseShareContent {
}
