package com.caltetra.qfq.server.newHttp.exception;

/**
 * 功能描述：网络异常
 */

public class XsNetworkException extends XsBaseException {
    public XsNetworkException(String msg) {
        super(msg);
    }
}
