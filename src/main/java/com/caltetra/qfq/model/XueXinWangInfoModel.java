package com.caltetra.qfq.model;

/**
 * description:学信网验证码
 */
public class XueXinWangInfoModel extends ResponseModel {

    private String verify_code;  //验证码图片(Base64)

    public String getVerify_code() {
        return verify_code;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }
}
