/*
 * Listener for a two-button dialog: confirm and cancel take no arguments and return nothing.
 */
package com.caltetra.qfq.interfaces;

/**
 * 对话框点击接口
 */
public interface DialogClickListener {
    void confirm();
    void cancel();
}
