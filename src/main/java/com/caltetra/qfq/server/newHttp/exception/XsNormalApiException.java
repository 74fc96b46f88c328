package com.caltetra.qfq.server.newHttp.exception;

import com.caltetra.qfq.model.ResponseModel;

/**
 * 功能描述：普通Api异常（服务器错误）
 */

public class XsNormalApiException extends XsBaseException {
    public XsNormalApiException(ResponseModel model) {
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
