package com.caltetra.qfq.model;

/**
 * Public fields with no accessors. An evn left at 0 matches neither card type.
 */
public class GoldsPayFreeReq {
    //渠道ID
    public int c;
    //卡类型:evn  1 终身会员卡 2 学生会员卡
    public int evn;
}
