package com.caltetra.qfq.server.newHttp.exception;

import com.caltetra.qfq.model.ResponseModel;

/**
 * 功能描述：登录拦截，其他终端登录
 */

public class XsOtherTerminalException extends XsBaseException {
    public XsOtherTerminalException(ResponseModel model) {
        super();
        this.model = model;
    }

    private ResponseModel model;

    public ResponseModel getModel() {
        return model;
    }

    public void setModel(ResponseModel model) {
        this.model = model;
    }
}
