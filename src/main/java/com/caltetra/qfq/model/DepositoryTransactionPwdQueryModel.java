package com.caltetra.qfq.model;

/**
 * desc:存管交易密码状态查询
 */
public class DepositoryTransactionPwdQueryModel extends ResponseModel {

    private int is_depository_setpwd;

    public int getIs_depository_setpwd() {
        return is_depository_setpwd;
    }

    public void setIs_depository_setpwd(int is_depository_setpwd) {
        this.is_depository_setpwd = is_depository_setpwd;
    }
}
