package com.caltetra.qfq.constant;

import android.content.Context;

import com.caltetra.qfq.utils.common.PreferenceUtils;

/**
 * 服务器地址与密钥。
 * <p>
 * 地址不写死：启动时 {@link #init(Context)} 用偏好 {@link #XSSD_API}（API 域名）和 {@link #XSSD_H5}（H5 域名）
 * 中保存的主机名（host 或 host:port，由 DialogUtil.showChangApiDialog 修改）拼出各地址；未保存时指向本机
 * {@link #DEFAULT_HOST}。
 * <ul>
 * <li>API 主机：SERVER_API_URL = http://api/mapi/index.php，MATE_HOST = http://api/mate/index.php，
 * XIAOSHU_GOLDS_HOST = GOLODS_ACCURATE_PAY = http://api/golds，ZHIMA_SERVER_API_URL = http://api/zhima/auth
 * （页面基址 ZHIMA_SERVER_API_URL_PEIZHI = http://api/），FUIOU_ACCOUNT_OPEN_URL / FUIOU_RECHARGE_URL /
 * FUIOU_WITHDRAW_URL = http://api/fuiou/open、/fuiou/recharge、/fuiou/withdraw</li>
 * <li>H5 主机：SERVER_API_URL_PRE + SERVER_H5_URL_MID = IMAGE_HOST = http://h5，协议页 /resource/xy/jkxy.html、
 * /resource/xy/sqxy.html、/about/fuiou_agreement.html，帮助页 /about/*.html</li>
 * </ul>
 * 两个 AES 密钥与会员费服务共用。
 */
public class Const {

    /** 偏好键：API 域名 */
    public static String XSSD_API = "xssd_api";
    /** 偏好键：H5 域名 */
    public static String XSSD_H5 = "xssd_h5";

    /** 未设置域名时使用本机 */
    private static final String DEFAULT_HOST = "127.0.0.1:8080";

    /** 会员费查询/支付结果的 AES 密钥 */
    public static String GOLDS_FEE_AES_KEY = "GoldsFeeAesKey16";
    /** 借款报告查询的 AES 密钥 */
    public static String GOLDS_REPORT_AES_KEY = "GoldsReportKey16";

    public static String SERVER_API_URL;
    public static String MATE_HOST;
    public static String XIAOSHU_GOLDS_HOST;
    public static String GOLODS_ACCURATE_PAY;
    public static String ZHIMA_SERVER_API_URL;
    public static String ZHIMA_SERVER_API_URL_PEIZHI;
    public static String FUIOU_ACCOUNT_OPEN_URL;
    public static String FUIOU_RECHARGE_URL;
    public static String FUIOU_WITHDRAW_URL;

    public static String SERVER_API_URL_PRE;
    public static String SERVER_H5_URL_MID;
    public static String IMAGE_HOST;
    public static String FUIOU_AGREEMENT_URL;
    public static String XSSD_LOAN_PROTOCOL_URL;
    public static String SHOUQUAN_SECRECY_SERVER_API_URL;
    public static String ABOUT_URL_BASIC_QUESTION;
    public static String ABOUT_URL_APPLICATION_HELP;
    public static String ABOUT_URL_VERIFYING_HELP;
    public static String ABOUT_URL_REPAYMENT_HELP;
    public static String ABOUT_URL_XIAOSHU_INTRODUCTION;

    static {
        build(DEFAULT_HOST, DEFAULT_HOST);
    }

    /**
     * 按保存的域名生成各地址，应用启动时调用
     */
    public static void init(Context context) {
        build(PreferenceUtils.getString(context, XSSD_API, DEFAULT_HOST),
                PreferenceUtils.getString(context, XSSD_H5, DEFAULT_HOST));
    }

    private static void build(String api, String h5) {
        String apiBase = "http://" + api;
        SERVER_API_URL = apiBase + "/mapi/index.php";
        MATE_HOST = apiBase + "/mate/index.php";
        XIAOSHU_GOLDS_HOST = apiBase + "/golds";
        GOLODS_ACCURATE_PAY = apiBase + "/golds";
        ZHIMA_SERVER_API_URL = apiBase + "/zhima/auth";
        ZHIMA_SERVER_API_URL_PEIZHI = apiBase + "/";
        FUIOU_ACCOUNT_OPEN_URL = apiBase + "/fuiou/open";
        FUIOU_RECHARGE_URL = apiBase + "/fuiou/recharge";
        FUIOU_WITHDRAW_URL = apiBase + "/fuiou/withdraw";

        SERVER_API_URL_PRE = "http://";
        SERVER_H5_URL_MID = h5;
        String h5Base = SERVER_API_URL_PRE + SERVER_H5_URL_MID;
        IMAGE_HOST = h5Base;
        FUIOU_AGREEMENT_URL = h5Base + "/about/fuiou_agreement.html";
        XSSD_LOAN_PROTOCOL_URL = h5Base + "/resource/xy/jkxy.html";
        SHOUQUAN_SECRECY_SERVER_API_URL = h5Base + "/resource/xy/sqxy.html";
        ABOUT_URL_BASIC_QUESTION = h5Base + "/about/basic_question.html";
        ABOUT_URL_APPLICATION_HELP = h5Base + "/about/application_help.html";
        ABOUT_URL_VERIFYING_HELP = h5Base + "/about/verifying_help.html";
        ABOUT_URL_REPAYMENT_HELP = h5Base + "/about/repayment_help.html";
        ABOUT_URL_XIAOSHU_INTRODUCTION = h5Base + "/about/introduction.html";
    }
}
