/*
 * Generic listener whose confirm gets the selection as type T, chosen by the implementer.
 */
package com.caltetra.qfq.interfaces;

/**
 * 选择绑定银行卡
 */
public interface DialogSelectCardListener <T>{
    void confirm(T position);
}
