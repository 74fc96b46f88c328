/*
 * Stand-in for the old Umeng social-share SDK (com.umeng.socialize.controller.UMServiceFactory), not
 * served by any registry.
 */
package com.umeng.socialize.controller;

/**
 * 分享服务
 */
public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
