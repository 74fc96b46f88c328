package com.caltetra.qfq.application;

import android.app.Application;
import android.content.Context;

import com.caltetra.qfq.constant.Const;
import com.caltetra.qfq.services.MyGTIntentService;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.igexin.sdk.PushManager;

public class WFQApplication extends Application {

    public static Context mContext;

    private static WFQApplication instance;

    /**
     * 个推 clientid，只保存在内存中
     */
    private String cid;

    public static WFQApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();
        // 按保存的域名生成服务器地址
        Const.init(this);
        ToastUtil.init(this);
        initSdk();
    }

    /**
     * 第三方 SDK 初始化：个推
     */
    private void initSdk() {
        // 个推：注册接收 cid 和透传消息的服务
        PushManager.getInstance().registerPushIntentService(this, MyGTIntentService.class);
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
