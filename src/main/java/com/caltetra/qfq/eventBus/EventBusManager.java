/*
 * Wraps the default greenrobot EventBus in static methods that post sticky events and register
 * subscribers, each dropping null input. Sticky posting keeps the latest event of each type for
 * subscribers that register later. The typed post methods behave the same as postSticky and only
 * narrow the accepted type.
 */
package com.caltetra.qfq.eventBus;

import com.caltetra.qfq.eventBus.events.BankCardEvent;
import com.caltetra.qfq.eventBus.events.UserModelEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Desc: EventBus分发
 */

public class EventBusManager {

    public static void postSticky(Object event) {
        if (event != null) {
            EventBus.getDefault().postSticky(event);
        }
    }

    /**
     * 更新用户信息事件分发
     *
     * @param event 更新用户信息事件
     */
    public static void postStickyUserModelEvent(UserModelEvent event) {
        if (event != null) {
            EventBus.getDefault().postSticky(event);
        }
    }

    /**
     * 发送银行卡绑定事件
     *
     * @param bankCardEvent 银行卡绑定事件
     */
    public static void postStickyBankEvent(BankCardEvent bankCardEvent) {
        if (bankCardEvent != null) {
            EventBus.getDefault().postSticky(bankCardEvent);
        }
    }


    /**
     * Skipping an already registered object avoids the exception EventBus raises on double
     * registration, so repeated calls are harmless.
     */
    public static void register(Object object) {
        if (object != null && !EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().register(object);
        }
    }


    public static void unregister(Object object) {
        if (object != null && EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().unregister(object);
        }
    }
}
