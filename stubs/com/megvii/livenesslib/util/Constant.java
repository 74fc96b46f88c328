/*
 * Stand-in for the Face++ liveness demo library (com.megvii.livenesslib.util.Constant), not served
 * by any registry.
 */
package com.megvii.livenesslib.util;

/**
 * 常量
 */
public class Constant {
    /**
     * 图片缓存目录名，用于 getExternalFilesDir
     */
    public static final String cacheImage = "faceid_cache";
}
