/*
 * Adds borrow result fields to ResponseModel: a deal id, a use type name, amount, repay time,
 * monthly repayment and two act strings, each with a plain getter and setter.
 */
package com.caltetra.qfq.model;

public class BorrowMoneySuccessModel extends ResponseModel {
    private int deal_id;
    private String use_type_name;
    /**
     * The amount and repay_time are int here, so a fractional value cannot be held, while
     * CheckProgressModel keeps the same keys as String.
     */
    private int borrow_amount;
    private int repay_time;
    private int eve_month_repay_money;
    private String act;
    /**
     * act and act_2 stay null until set, and the int fields default to 0, so an unset deal_id
     * reads as 0.
     */
    private String act_2;

    public int getDeal_id() {
        return deal_id;
    }

    public void setDeal_id(int deal_id) {
        this.deal_id = deal_id;
    }

    public String getUse_type_name() {
        return use_type_name;
    }

    public void setUse_type_name(String use_type_name) {
        this.use_type_name = use_type_name;
    }

    public int getBorrow_amount() {
        return borrow_amount;
    }

    public void setBorrow_amount(int borrow_amount) {
        this.borrow_amount = borrow_amount;
    }

    public int getRepay_time() {
        return repay_time;
    }

    public void setRepay_time(int repay_time) {
        this.repay_time = repay_time;
    }

    public int getEve_month_repay_money() {
        return eve_month_repay_money;
    }

    public void setEve_month_repay_money(int eve_month_repay_money) {
        this.eve_month_repay_money = eve_month_repay_money;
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
