/*
 * Stand-in for the old Umeng social-share SDK (com.umeng.socialize.bean.SocializeConfig), not served
 * by any registry: the global configuration the SSO handlers register into.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享配置
 */
public class SocializeConfig {

    private static final SocializeConfig sConfig = new SocializeConfig();

    private final List<UMSsoHandler> mSsoHandlers = new ArrayList<>();

    public static SocializeConfig getSocializeConfig() {
        return sConfig;
    }

    public synchronized void setSsoHandler(UMSsoHandler handler) {
        mSsoHandlers.remove(handler);
        mSsoHandlers.add(handler);
    }

    /**
     * 处理该请求码的授权回调的平台，没有则为 null
     */
    public synchronized UMSsoHandler getSsoHandler(int requestCode) {
        for (UMSsoHandler handler : mSsoHandlers) {
            if (handler.getRequestCode() == requestCode) {
                return handler;
            }
        }
        return null;
    }
}
