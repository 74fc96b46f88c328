/*
 * Holds three verification status codes, compared as the strings "0", "1" and "2".
 */
package com.caltetra.qfq.constant;

/**
 * 学信网核验状态
 */
public class XuexinCheck {
    public static final String CORRECT = "1";//信息正确
    public static final String PENDING = "0";//正在核验
    public static final String INCORRECT = "2";//信息有误
}
