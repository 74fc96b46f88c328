package com.caltetra.qfq.server.newHttp.exception;

/**
 * 功能描述：网络请求超时
 */

public class XsTimeoutException extends XsBaseException {
    public XsTimeoutException(String msg) {
        super(msg);
    }
}
