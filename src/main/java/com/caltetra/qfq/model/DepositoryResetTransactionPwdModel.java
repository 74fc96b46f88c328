package com.caltetra.qfq.model;

/**
 * desc:存管重置交易密码
 */
public class DepositoryResetTransactionPwdModel extends ResponseModel {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
