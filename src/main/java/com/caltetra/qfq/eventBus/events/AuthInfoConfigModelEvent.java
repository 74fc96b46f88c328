/*
 * Carries one AuthInfoConfigModel as an event payload; the setter lets a holder swap the model
 * after construction, and null is accepted either way.
 */
package com.caltetra.qfq.eventBus.events;

import com.caltetra.qfq.model.AuthInfoConfigModel;

/**
 * 认证资料配置事件
 */

public class AuthInfoConfigModelEvent {

    private AuthInfoConfigModel authInfoConfigModel;

    public AuthInfoConfigModelEvent(AuthInfoConfigModel authInfoConfigModel) {
        this.authInfoConfigModel = authInfoConfigModel;
    }

    public AuthInfoConfigModel getAuthInfoConfigModel() {
        return authInfoConfigModel;
    }

    public void setAuthInfoConfigModel(AuthInfoConfigModel userGetUserAuthInfoConfigModel) {
        this.authInfoConfigModel = userGetUserAuthInfoConfigModel;
    }
}
