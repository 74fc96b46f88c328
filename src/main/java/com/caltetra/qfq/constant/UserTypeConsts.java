/*
 * Collects integer user-type codes, loan-type ids and string keys grouped by topic in nested
 * classes. Every member is a compile-time constant, so callers compare against these names instead
 * of literals, and changing a value changes every comparison that uses it.
 */
package com.caltetra.qfq.constant;

/**
 * Desc:用户类型
 */

public class UserTypeConsts {

    /**
     * User-type codes are not contiguous: 3 has no constant here, so code that treats these as a
     * 0-to-N range would misread them.
     */
    public static final int NEW_USER = 0;//新用户
    public static final int OLD_USER_LOAN = 1;//劵贷通老用户
    public static final int OLD_USER_INVEST = 2;//金盈宝老用户
    public static final int OLD_USER_PUHUI = 4;//普惠老用户
    public static final int OLD_USER_CKD = 5;//车款贷老用户

    /**
     * 借款类型
     */
    public static final int LOAN_TYPE_ID_DRAGON_ENJOY = 200000004;
    public static final int LOAN_TYPE_ID_LONG_FEN_QI = 200000008;//长分期
    public static final int LOAN_TYPE_ID_LONG_TI_E = 200000001;

    /**
     * 存放的借款类型id的key
     */
    public static final String LOAN_TYPE_ID_KEY = "loan_type_id_preference";

    /**
     * FaceAuthInfo
     */
    public static final class FaceAuthInfo {
        public static final String FACE_AUTH = "face_auth";
    }

    /**
     * 判断用户是否开通委托充值
     */

    public static final class EntrustedReChargeInfo {
        public static final String IS_WTCZ_OPENED = "is_wtcz_opened";//用户是否开通委托充值
        public static final String IS_FU_SIGNED = "is_fu_signed";//用户是否渠道签约

        /**
         * ZERO and ONE are String values, so comparing them needs equals rather than ==, and an
         * int 0 or 1 never matches them.
         */
        public static final String ZERO = "0";
        public static final String ONE = "1";
    }

    /**
     * ZhiMaOpenId
     */
    public static final class ZhiMaOpenIdInfo {
        public static final String ZHIMA_OPENID = "zm_openid";
    }

    /**
     * 绑卡信息
     */
    public static final class BindBankCardInfo {
        public static final String BIND_BANKCARD = "isBindBankCard";
    }

    /**
     * 推荐人
     */
    public static final class ReferrerInfo {
        public static final String REFERRER_PID = "referrer_id";
    }


    /**
     * 移动认证状态
     */
    public static final class UserMobileOperatorInfo {
        public static final String MOBILE_OPERATOR_PASSED = "mobile_operator_passed";
        public static final String MOBILE_OPERATOR_SUBMITED = "mobile_operator_submited";
    }

    /**
     * 实名认证状态
     */
    public static final class RealNameStatus {
        public static final String PASSED = "real_name_passed";
    }

    /**
     * 学信网
     */
    public static final class UserXueXinInfo {
        public static final String XUEXIN_PASSED = "xx_passed";
        /**
         * The key literal is not derived from the constant name, so a lookup by a literal guessed
         * from the name will miss it.
         */
        public static final String XUEXIN_ACCOUNT = "xuexin_account111";//学信网账号
        public static final String XUEXIN_ACCOUNT_PWD = "xuexin_account_pwd111";//学信网账号密码
        public static final String XUEXIN_CHECK_STATUS = "xuex_chk_status";//学信网校验状态
    }

}
