package com.caltetra.qfq.server.newHttp.exception;

/**
 * 功能描述：网络请求异常基类
 */

public class XsBaseException extends Exception {
    public XsBaseException() {
        super();
    }

    public XsBaseException(String msg) {
        super(msg);
    }
}
