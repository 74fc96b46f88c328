package com.caltetra.qfq.eventBus.events;

import com.caltetra.qfq.model.UserModel;

/**
 * 用户信息事件
 */

public class UserModelEvent {

    private UserModel userModel;

    public UserModelEvent(UserModel userModel) {
        this.userModel = userModel;
    }

    public UserModel getUserModel() {
        return userModel;
    }
}
