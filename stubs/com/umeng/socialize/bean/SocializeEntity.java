/*
 * Stand-in for the old Umeng social-share SDK (com.umeng.socialize.bean.SocializeEntity), not served
 * by any registry: the share entity passed to SnsPostListener.onComplete.
 */
package com.umeng.socialize.bean;

/**
 * 分享实体
 */
public class SocializeEntity {
}
