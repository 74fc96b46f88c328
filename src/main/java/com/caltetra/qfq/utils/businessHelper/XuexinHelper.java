package com.caltetra.qfq.utils.businessHelper;

import com.caltetra.qfq.eventBus.EventBusManager;
import com.caltetra.qfq.eventBus.events.UserModelEvent;
import com.caltetra.qfq.model.UserModel;
import com.caltetra.qfq.utils.common.LogUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：个人数据处理 -- 学信认证Helper
 */

public class XuexinHelper {
    private UserModel.UserInfoBean.XxInfoBean mXxInfo;

    public XuexinHelper() {
        EventBusManager.register(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserModelEvent(UserModelEvent eventData) {
        LogUtil.i(this.getClass().getSimpleName(), "onUserModelEvent()-->mUserModel: " + eventData.getUserModel());
        mXxInfo = eventData.getUserModel().getUser_info().getXx_info();
    }

    public boolean isFilled() {
        return !mXxInfo.getPassed().equals("2") && mXxInfo.getXuex_chk_status().equals("1");
    }
}
