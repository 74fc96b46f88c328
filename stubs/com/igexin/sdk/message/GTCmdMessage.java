/*
 * Stand-in for the Getui push SDK (com.igexin.sdk.message.GTCmdMessage), not served by any registry:
 * a command result (never delivered here, there is no push server).
 */
package com.igexin.sdk.message;

/**
 * 命令回执
 */
public class GTCmdMessage {

    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
