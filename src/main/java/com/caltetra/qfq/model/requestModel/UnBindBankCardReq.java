package com.caltetra.qfq.model.requestModel;

/**
 * 存管解绑银行卡
 */
public class UnBindBankCardReq extends RequestData {

    private String mobile;
    private String mobile_code;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile_code() {
        return mobile_code;
    }

    public void setMobile_code(String mobile_code) {
        this.mobile_code = mobile_code;
    }
}
