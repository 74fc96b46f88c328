/*
 * Holds a response whose one added field, is_exist, is an int flag defaulting to 0.
 */
package com.caltetra.qfq.model;

public class Rong360CheckReportModel extends ResponseModel {

    private int is_exist;

    public int getIs_exist() {
        return is_exist;
    }

    public void setIs_exist(int is_exist) {
        this.is_exist = is_exist;
    }
}
