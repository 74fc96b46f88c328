package com.caltetra.qfq.model;

/**
 * desc:存管转账手续费签约
 */
public class DepositoryGetTransferFeeUrlModel extends ResponseModel {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
