package com.caltetra.qfq.model.requestModel;

/**
 * 存管修改手机号
 */
public class DepositoryChangeMobileReq extends RequestData {

    private String mobile;
    private String mobile_code;
    private String password;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobile_code(String mobile_code) {
        this.mobile_code = mobile_code;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
