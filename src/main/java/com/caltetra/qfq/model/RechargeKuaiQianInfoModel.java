/*
 * Holds a token string and an int id for a recharge session on top of the shared response fields.
 */
package com.caltetra.qfq.model;

import java.io.Serializable;

public class RechargeKuaiQianInfoModel extends ResponseModel implements Serializable {

    private String e_token;
    /**
     * Defaults to 0 when it is not set.
     */
    private int e_pid;

    public String getE_token() {
        return e_token;
    }

    public void setE_token(String e_token) {
        this.e_token = e_token;
    }

    public int getE_pid() {
        return e_pid;
    }

    public void setE_pid(int e_pid) {
        this.e_pid = e_pid;
    }
}
