package com.jaltelor.util.common.random;

/**
 * 随机.
 */
public class RandomUtil {

    /**
     * 是否命中
     * 
     * 说明：抽签、抽奖等
     * 
     * @param hitRate 命中百分比(>=100总是命中，小于等于0从不命中)
     */
    public static boolean isShot(int hitRate) {
        if (hitRate <= 0) {
            return false;
        }

        if (hitRate >= 100) {
            return true;
        }

        // Truncation gives 0..99, so exactly hitRate of the 100 values hit; hitRate 30 hits on
        // 0..29.
        return ((int) (Math.random() * 100) < hitRate);
    }

    /**
     * 随机生成“int”类型数据
     * 
     * @param bound1 上界1 说明：可以小于下界bound2
     * @param bound2 下界2
     * @return 生成的随机数
     */
    public static int randomInt(int bound1, int bound2) {
        return (int) randomLong(bound1, bound2);
    }

    /**
     * 随机生成“long”类型数据
     * 
     * @param bound1 上界1 说明：可以小于下界bound2
     * @param bound2 下界2
     * @return 生成的随机数
     */
    public static long randomLong(long bound1, long bound2) {
        long lSpread = bound2 - bound1;
        if (lSpread == 0) {
            return bound1;
        }

        if (lSpread < 0) {
            lSpread = -lSpread;
        }

        // Result lies in [min, max); bounds 5 and 2 give spread 3 and results 2, 3 or 4.
        return (long) (Math.random() * (lSpread)) + Math.min(bound1, bound2);
    }
}
