/*
 * Keeps a borrowing-condition response with three int status fields and two action strings on top
 * of the shared ResponseModel status fields.
 */
package com.caltetra.qfq.model;

public class LongExclusiveModel extends ResponseModel {
    /**
     * The fields are public and also have accessors, so direct writes skip the setters. An int
     * that is never set stays 0, so an unset value looks the same as 0.
     */
    public int borrow_condition;
    public int multy_borrow;
    public int target_user_status;
    public String act;
    public String act_2;

    public int getBorrow_condition() {
        return borrow_condition;
    }

    public void setBorrow_condition(int borrow_condition) {
        this.borrow_condition = borrow_condition;
    }

    public int getTarget_user_status() {
        return target_user_status;
    }

    public void setTarget_user_status(int target_user_status) {
        this.target_user_status = target_user_status;
    }

    public int getMulty_borrow() {
        return multy_borrow;
    }

    public void setMulty_borrow(int multy_borrow) {
        this.multy_borrow = multy_borrow;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getAct_2() {
        return act_2;
    }

    public void setAct_2(String act_2) {
        this.act_2 = act_2;
    }

}
