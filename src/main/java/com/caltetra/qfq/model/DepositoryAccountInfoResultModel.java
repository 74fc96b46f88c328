/*
 * Holds account and custody details on top of ResponseModel: identity and contact strings, bank
 * card and icon strings, three int custody flags, two balance strings, two act strings and four
 * authorization pairs. Each authorization is a status int plus a validity int, for borrower,
 * transfer, automatic tightness and repayment, so callers read both fields of a pair to judge one
 * authorization. Every int field starts at 0 and every String at null until set, and the class
 * runs no checks between fields.
 */
package com.caltetra.qfq.model;

/**
 * description:存管专用详细信息
 */
public class DepositoryAccountInfoResultModel extends ResponseModel {
    private String name;
    /**
     * idno and the card numbers are Strings, so leading zeros and long digit runs are kept exactly
     * as given.
     */
    private String idno;
    private String mobile;
    private String card_no;
    private String bank_name;
    /**
     * bank_icon4 and bank_icon5 are two separate strings, and nothing here chooses between them.
     */
    private String bank_icon4;
    private String bank_icon5;
    private String bank_card_no;
    /**
     * The three custody flags are independent ints that the class does not keep consistent, so
     * is_depository_binded may hold 1 while is_depository_opened holds 0.
     */
    private int is_depository_opened;
    private int is_depository_binded;
    private int is_depository_setpwd;
    private String act;
    private String act_2;
    //  借款授权状态
    private int sign_borrower_status;
    //  借款授权是否有效
    private int sign_borrower_valid;
    //  债券转让协议授权状态
    private int sign_transfer_status;
    //  债券转让协议授权是否有效
    private int sign_transfer_valid;
    //    用户账户余额
    private String user_money;
    /**
     * user_money and user_money_format are both Strings with no conversion between them, so
     * setting one does not update the other.
     */
    private String user_money_format;
    //  自动投标授权状态
    private int sign_automatic_tightness_status;
    //  自动投标签约是否有效
    private int sign_automatic_tightness_valid;
    //  还款授权
    private int sign_authorization_status;
    //  还款授权签约是否有效
    private int sign_authorization_valid;

    /**
     * The accessors below follow each field name exactly, including the underscores, as in
     * getSign_authorization_status.
     */
    public int getSign_authorization_status() {
        return sign_authorization_status;
    }

    public void setSign_authorization_status(int sign_authorization_status) {
        this.sign_authorization_status = sign_authorization_status;
    }

    public int getSign_authorization_valid() {
        return sign_authorization_valid;
    }

    public void setSign_authorization_valid(int sign_authorization_valid) {
        this.sign_authorization_valid = sign_authorization_valid;
    }

    public int getSign_transfer_status() {
        return sign_transfer_status;
    }

    public void setSign_transfer_status(int sign_transfer_status) {
        this.sign_transfer_status = sign_transfer_status;
    }

    public int getSign_transfer_valid() {
        return sign_transfer_valid;
    }

    public void setSign_transfer_valid(int sign_transfer_valid) {
        this.sign_transfer_valid = sign_transfer_valid;
    }

    /**
     * Returns the raw balance string, or null when unset, so parse it before any arithmetic.
     */
    public String getUser_money() {
        return user_money;
    }

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }

    public String getUser_money_format() {
        return user_money_format;
    }

    public void setUser_money_format(String user_money_format) {
        this.user_money_format = user_money_format;
    }

    public int getSign_automatic_tightness_status() {
        return sign_automatic_tightness_status;
    }

    public void setSign_automatic_tightness_status(int sign_automatic_tightness_status) {
        this.sign_automatic_tightness_status = sign_automatic_tightness_status;
    }

    public int getSign_automatic_tightness_valid() {
        return sign_automatic_tightness_valid;
    }

    public void setSign_automatic_tightness_valid(int sign_automatic_tightness_valid) {
        this.sign_automatic_tightness_valid = sign_automatic_tightness_valid;
    }

    /**
     * This status is one half of the borrower pair, so read it together with
     * getSign_borrower_valid to judge that authorization.
     */
    public int getSign_borrower_status() {
        return sign_borrower_status;
    }

    public void setSign_borrower_status(int sign_borrower_status) {
        this.sign_borrower_status = sign_borrower_status;
    }

    public int getSign_borrower_valid() {
        return sign_borrower_valid;
    }

    public void setSign_borrower_valid(int sign_borrower_valid) {
        this.sign_borrower_valid = sign_borrower_valid;
    }

    /**
     * name, idno and mobile are returned exactly as stored, and no masking happens in this class.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdno() {
        return idno;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_icon4() {
        return bank_icon4;
    }

    public void setBank_icon4(String bank_icon4) {
        this.bank_icon4 = bank_icon4;
    }

    public String getBank_icon5() {
        return bank_icon5;
    }

    public void setBank_icon5(String bank_icon5) {
        this.bank_icon5 = bank_icon5;
    }

    /**
     * bank_card_no sits beside card_no, both are returned as stored, and nothing here relates the
     * two.
     */
    public String getBank_card_no() {
        return bank_card_no;
    }

    public void setBank_card_no(String bank_card_no) {
        this.bank_card_no = bank_card_no;
    }

    /**
     * An unset instance reads 0 for all three custody flags, which callers cannot tell apart from
     * an explicit 0 in the data.
     */
    public int getIs_depository_opened() {
        return is_depository_opened;
    }

    public void setIs_depository_opened(int is_depository_opened) {
        this.is_depository_opened = is_depository_opened;
    }

    public int getIs_depository_binded() {
        return is_depository_binded;
    }

    public void setIs_depository_binded(int is_depository_binded) {
        this.is_depository_binded = is_depository_binded;
    }

    public int getIs_depository_setpwd() {
        return is_depository_setpwd;
    }

    public void setIs_depository_setpwd(int is_depository_setpwd) {
        this.is_depository_setpwd = is_depository_setpwd;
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
