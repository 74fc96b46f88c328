/*
 * Holds preference key strings grouped under the nested SharePref class, read as
 * LocalConst.SharePref.X.
 */
package com.caltetra.qfq.constant;

/**
 * 本地常量存放类
 */
public class LocalConst {

    /**
     * sharePref
     */
    public class SharePref {
        public static final String GLOBAL_TOKEN = "global_token";
        public static final String USER_NAME = "user_name";
        public static final String TOKEN = "token";
    }
}
