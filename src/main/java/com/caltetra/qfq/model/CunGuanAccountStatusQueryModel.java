package com.caltetra.qfq.model;

/**
 * desc:存管开户状态查询
 */
public class CunGuanAccountStatusQueryModel extends ResponseModel {

    private int is_depository_opened;

    public int getIs_depository_opened() {
        return is_depository_opened;
    }

    public void setIs_depository_opened(int is_depository_opened) {
        this.is_depository_opened = is_depository_opened;
    }
}
