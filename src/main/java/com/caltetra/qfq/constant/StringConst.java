/*
 * Holds one shared user-facing message text, a network-error notice.
 */
package com.caltetra.qfq.constant;

public class StringConst {
    public static final String NETWORK_ERROR = "网络不稳定，请稍后再试...";
}
