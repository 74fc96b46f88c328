/*
 * Stand-in for the old Umeng social-share SDK (com.umeng.socialize.media.QZoneShareContent), not served by any
 * registry: the QQ-zone share content.
 */
package com.umeng.socialize.media;

/**
 * QQ空间分享内容
 */
public class QZoneShareContent extends BaseShareContent {
}
