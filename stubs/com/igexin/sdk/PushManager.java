/*
 * Stand-in for the Getui push SDK's entry point (com.igexin.sdk.PushManager), not served by any
 * registry. There is no push server: registerPushIntentService starts the app's GTIntentService
 * subclass, whose start delivers the client id computed on the device (see GTIntentService).
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * 个推 SDK 入口
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * 注册接收 cid 与透传消息的服务，启动后即下发 cid
     */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        Context app = context.getApplicationContext();
        app.startService(new Intent(app, service));
    }
}
