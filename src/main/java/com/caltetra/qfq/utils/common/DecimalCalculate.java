package com.caltetra.qfq.utils.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的小数运算（BigDecimal）
 */
public class DecimalCalculate {

    /** 除法默认保留的小数位数 */
    private static final int DEF_DIV_SCALE = 10;

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * 除法，保留 10 位小数（四舍五入）
     */
    public static double div(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), DEF_DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 保留两位小数（四舍五入）
     */
    public static String two(double v) {
        return new BigDecimal(Double.toString(v)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
