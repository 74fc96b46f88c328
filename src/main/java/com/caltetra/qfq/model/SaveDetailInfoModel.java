/*
 * Carries a saved loan detail as a ResponseModel subclass that Java serialization can write.
 * Amounts, term and monthly repayment are kept as text. It also holds action strings, a deal id,
 * two name-and-link pairs and trustee-payment data. Nothing here parses or checks values, so each
 * getter returns whatever was last set or null. The int fields default to 0.
 */
package com.caltetra.qfq.model;

import java.io.Serializable;

public class SaveDetailInfoModel extends ResponseModel implements Serializable {

    private String use_type_name;
    /**
     * Borrow amount, repay time and monthly repayment are strings, so callers must parse them and
     * handle null or non-numeric text themselves.
     */
    private String borrow_amount;
    private String repay_time;
    private String eve_month_repay_money;
    private String act;
    private String act_2;
    private String deal_id;
    /**
     * The referral and no-referral names and links are four independent fields, so a name may be
     * set while its matching link stays null.
     */
    private String referral_mj_name;
    private String referral_mj_link;
    private String no_referral_mj_name;
    private String no_referral_mj_link;
    /**
     * typeId is public and has no accessors, so code reads and writes it directly. It is 0 until
     * assigned.
     */
    public int typeId;
    private String trustee_pay_link;
    /**
     * Stays 0 unless set. Only the setter assigns it, and no value range is enforced.
     */
    private int trustee_pay_status;

    public int getTrustee_pay_status() {
        return trustee_pay_status;
    }

    public void setTrustee_pay_status(int trustee_pay_status) {
        this.trustee_pay_status = trustee_pay_status;
    }

    public String getTrustee_pay_link() {
        return trustee_pay_link;
    }

    public void setTrustee_pay_link(String trustee_pay_link) {
        this.trustee_pay_link = trustee_pay_link;
    }

    /**
     * Declared between the accessors rather than with the other fields. Like the other ints, it is
     * 0 when never set.
     */
    private int tongdun_is_open;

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

    public String getReferral_mj_name() {
        return referral_mj_name;
    }

    public void setReferral_mj_name(String referral_mj_name) {
        this.referral_mj_name = referral_mj_name;
    }

    public String getReferral_mj_link() {
        return referral_mj_link;
    }

    public void setReferral_mj_link(String referral_mj_link) {
        this.referral_mj_link = referral_mj_link;
    }

    public String getNo_referral_mj_name() {
        return no_referral_mj_name;
    }

    public void setNo_referral_mj_name(String no_referral_mj_name) {
        this.no_referral_mj_name = no_referral_mj_name;
    }

    public String getNo_referral_mj_link() {
        return no_referral_mj_link;
    }

    public void setNo_referral_mj_link(String no_referral_mj_link) {
        this.no_referral_mj_link = no_referral_mj_link;
    }

    public int getTongdun_is_open() {
        return tongdun_is_open;
    }

    public void setTongdun_is_open(int tongdun_is_open) {
        this.tongdun_is_open = tongdun_is_open;
    }
}
