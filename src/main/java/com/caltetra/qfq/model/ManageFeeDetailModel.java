/*
 * Carries a manage fee response: an average as a double, a fee list map from String to String, and
 * a repay time string.
 */
package com.caltetra.qfq.model;

import java.io.Serializable;
import java.util.HashMap;

public class ManageFeeDetailModel extends ResponseModel implements Serializable {
    private double avg;
    /**
     * The getter returns this same map instance, so a caller that changes it changes the model.
     * The field is null until it is set.
     */
    private HashMap<String,String> manage_fee_list;
    private String repay_time;

    public String getRepay_time() {
        return repay_time;
    }

    public void setRepay_time(String repay_time) {
        this.repay_time = repay_time;
    }

    public static class ManageFeeListBean {
    }

    /**
     * Defaults to 0.0 when it has not been set.
     */
    public double getAvg() {
        return avg;
    }

    public void setAvg(double avg) {
        this.avg = avg;
    }

    public HashMap<String, String> getManage_fee_list() {
        return manage_fee_list;
    }

    public void setManage_fee_list(HashMap<String, String> manage_fee_list) {
        this.manage_fee_list = manage_fee_list;
    }
}
