package com.caltetra.qfq.model.requestModel;

/**
 * 会员费/借贷报备请求
 */
public class XiaoshuGoldsReq {

    private String uid;
    private String from;
    private String name;
    private String id_no;
    private String mobile;
    private String money;
    private String salesman_code;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setSalesman_code(String salesman_code) {
        this.salesman_code = salesman_code;
    }
}
