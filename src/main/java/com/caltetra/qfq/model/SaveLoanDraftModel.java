/*
 * Holds a saved loan draft as a serializable ResponseModel subclass. It reuses several field names
 * from the detail model but shares no type with it, so values must be copied between the two by
 * hand. Every accessor only stores or returns its field without checks.
 */
package com.caltetra.qfq.model;

import java.io.Serializable;

public class SaveLoanDraftModel extends ResponseModel implements Serializable {

    /**
     * Amount, term and monthly repayment stay as unparsed strings and may be null.
     */
    private String use_type_name;
    private String borrow_amount;
    private String repay_time;
    private String eve_month_repay_money;
    /**
     * The int flag is 0 until set, so it cannot tell "never set" apart from an explicit 0.
     */
    private int tongdun_is_open;
    private String act;
    private String act_2;
    private String deal_id;

    public String getDeal_id() {
        return deal_id;
    }

    public void setDeal_id(String deal_id) {
        this.deal_id = deal_id;
    }

    public String getUse_type_name() {
        return use_type_name;
    }

    public void setUse_type_name(String use_type_name) {
        this.use_type_name = use_type_name;
    }

    public String getBorrow_amount() {
        return borrow_amount;
    }

    public void setBorrow_amount(String borrow_amount) {
        this.borrow_amount = borrow_amount;
    }

    public String getRepay_time() {
        return repay_time;
    }

    public void setRepay_time(String repay_time) {
        this.repay_time = repay_time;
    }

    public String getEve_month_repay_money() {
        return eve_month_repay_money;
    }

    public void setEve_month_repay_money(String eve_month_repay_money) {
        this.eve_month_repay_money = eve_month_repay_money;
    }


    public int getTongdun_is_open() {
        return tongdun_is_open;
    }

    public void setTongdun_is_open(int tongdun_is_open) {
        this.tongdun_is_open = tongdun_is_open;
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
