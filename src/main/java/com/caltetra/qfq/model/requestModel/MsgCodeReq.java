package com.caltetra.qfq.model.requestModel;

/**
 * 存管短信验证码
 */
public class MsgCodeReq extends RequestData {

    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
