/*
 * Holds the string names used as broadcast actions and as "type" extras. For example, the recharge
 * screen broadcasts HOME_VIEW_ACTION with WITHDRAW as its type. The fields are static but not
 * final, so each value is read at the point of use. The values follow two forms: upper-case dotted
 * names used as intent actions, and short lower-case words used as type values. ME stands apart,
 * with a full dotted package-style value.
 */
package com.caltetra.qfq.constant;

/**
 * 广播常量集合类
 */
public class BroadcastConsts {
    /**
     * 登录广播
     */
    public static String LOGIN = "login";
    /**
     * 注册广播
     */
    public static String REGISTER = "register";
    /**
     * 充值广播
     */
    public static String RECHARGE = "recharge";
    /**
     * Lower-case value in the same short form as the type values around it.
     */
    public static String TIFEN = "tifen";
    /**
     * 取现广播
     */
    public static String WITHDRAW = "withdraw";
    /**
     * 退款广播
     */
    public static String REFUND = "refund";
    /**
     * 设置登录密码广播
     */
    public static String SET_LOGINPWD = "setLoginPwd";
    /**
     * 设置支付密码广播
     */
    public static String SET_PAYPWD = "setPayPwd";
    /**
     * 个人界面广播
     */
    public static String ME = "com.caltetra.wfq.loan.broadcast.type.me";
    /**
     * 绑卡广播
     */
    public static String BINDCARD = "bind_card";
    /**
     * 打开网络广播
     */
    public static String OPEN_NETWORK = "open_network";

    /**
     * 提交认证广播
     */
    public static String AUTH_SUBMIT = "auth_submit";
    /**
     * 关闭认证广播
     */
    public static String CLOSE_AUTH ="close_auth";
    /**
     * 资质信息广播
     */
    public static String REFRESH_AUTHINFO = "refresh_auth_info";

    /**
     * 首页广播
     */
    public static String HOME_VIEW_ACTION = "COM.XSSD.WFQ.HOME.VIEW.ACTION";
    /**
     * Action name without the WFQ segment that the home, pay, authinfo and bind-card actions
     * contain.
     */
    public static String BASE_VIEW_ACTION = "COM.BASE.VIEW.ACTION";

    /**
     * 首页广播
     */
    public static String HOME_BASE_VIEW_ACTION = "COM.XSSD.WFQ.BASE.VIEW.ACTION";

    /**
     * pay页面广播
     */
    public static String PAY_ACTION = "COM.XSSD.WFQ.PAY.VIEW.ACTION";

    /**
     * authinfo页面广播
     */
    public static String AUTHINFO_VIEW_ACTION = "COM.XSSD.WFQ.AUTHINFO.VIEW.ACTION";

    /**
     * 绑卡页面广播
     */
    public static String ADD_BANKCARD_ACTION = "COM.XSSD.WFQ.BINDCARD.VIEW.ACTION";

    /**
     * 支付成功广播
     */
    public static String PAY_SUCCESS = "pay_success";

    /**
     * 支付失败广播
     */
    public static String PAY_FAILURE = "pay_failure";

    /**
     * 借款成功广播
     */
    public static String BORROW_SUCCESS = "borrow_money_success";

    /**
     * 退款成功广播
     */
    public static String REFUND_SUCCESS = "refund_success";

    public static String XXW_SHOUQUAN = "xuexinwang_shouquan";//学信网授权界面
    public static String ZM_SHOUQUAN = "zhima_shouquan";//芝麻授权界面
    public static String OPERATOR_SHOUQUAN = "mobile_operator_shouquan";//运营商授权界面
    /**
     * 开通富友广播
     */
    public static String OPEN_FUIOU = "opened_fuiou";
}
