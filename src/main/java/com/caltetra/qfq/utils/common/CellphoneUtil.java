package com.caltetra.qfq.utils.common;

/**
 * 通讯录号码处理
 */
public class CellphoneUtil {

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位
     */
    public static boolean isChinaPhoneLegal(String phone) {
        return Util.isMobileNO(phone);
    }

    /**
     * 去掉号码中的空格、"-"、括号等非数字字符和 +86 前缀
     */
    public static String replaceSpacialChar(String phone) {
        if (phone == null) {
            return "";
        }
        String digits = phone.replaceAll("\\D", "");
        if (phone.trim().startsWith("+86") && digits.startsWith("86")) {
            digits = digits.substring(2);
        }
        return digits;
    }
}
