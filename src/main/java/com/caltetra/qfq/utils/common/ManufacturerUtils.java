/*
 * Classifies the device maker by reading build properties through BuildProperties.getInstance. It
 * matches the manufacturer property first, then the brand property, against a fixed list of brand
 * texts. getManufacturerType drives the lookup and check does the matching. No result is kept, so
 * each call asks BuildProperties again and repeats the matching.
 */
package com.caltetra.qfq.utils.common;

import android.text.TextUtils;

import java.io.IOException;

/**
 * 获取设备的制造商类型
 */
public class ManufacturerUtils {
    /**
     * 常规属性名：设备制造商
     */
    private static final String KEY_MANUFACTURER = "ro.product.manufacturer";

    /**
     * 常规属性名：设备品牌名
     */
    private static final String KEY_BRAND = "ro.product.brand";

    /**
     * These texts are lowercased and compared with the lowercased property value, so their case
     * here does not matter.
     */
    private static final String VALUE_HTC = "HTC";
    private static final String VALUE_HUAWEI = "Huawei";
    private static final String VALUE_NUBIA = "nubia";
    private static final String VALUE_OPPO = "OPPO";
    private static final String VALUE_SAMSUNG = "samsung";
    private static final String VALUE_VIVO = "vivo";
    private static final String VALUE_XIAOMI = "Xiaomi";
    private static final String VALUE_ZTE = "ZTE";

    /**
     * 设备制造商类型。
     */
    public enum MANUFACTURER_TYPE {
        /**
         * HTC系列：所有型号。
         */
        HTC,
        /**
         * 华为系列：所有型号。
         */
        HUAWEI,
        /**
         * 中兴-努比亚系列：所有型号。
         */
        NUBIA,
        /**
         * OPPO系列：所有型号。
         */
        OPPO,
        /**
         * 三星系列：所有型号。
         */
        SAMSUNG,
        /**
         * Vivo系列：所有型号。
         */
        VIVO,
        /**
         * 小米系列：所有型号。
         */
        XIAOMI,
        /**
         * 中兴系列。
         */
        ZTE,
        /**
         * 其它品牌型号
         */
        OTHER
    }

    /**
     * 获取设备的制造商类型。
     */
    public static MANUFACTURER_TYPE getManufacturerType() {
        MANUFACTURER_TYPE type = MANUFACTURER_TYPE.OTHER;
        try {
            BuildProperties buildProperties = BuildProperties.getInstance();
            // The brand property is read only when the manufacturer value matches nothing. For
            // example, an empty manufacturer and a brand holding VALUE_VIVO's text in upper case
            // give OTHER on the first check and VIVO on the second, after lowercasing.
            type = check(buildProperties, KEY_MANUFACTURER);
            if (type == MANUFACTURER_TYPE.OTHER) {
                type = check(buildProperties, KEY_BRAND);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * Returns OTHER when the key is absent or its value is null or empty. Matching is by
     * substring, and the first constant in the if chain that the value contains wins. Reordering
     * the branches can therefore change the result for a value that contains more than one brand
     * text.
     */
    private static MANUFACTURER_TYPE check(BuildProperties buildProperties, String key) {
        if (buildProperties.containsKey(key)) {
            String value = buildProperties.getProperty(key);
            if (!TextUtils.isEmpty(value)) {
                String lowerValue = value.toLowerCase();
                if (lowerValue.contains(VALUE_HTC.toLowerCase())) {
                    return MANUFACTURER_TYPE.HTC;
                } else if (lowerValue.contains(VALUE_HUAWEI.toLowerCase())) {
                    return MANUFACTURER_TYPE.HUAWEI;
                } else if (lowerValue.contains(VALUE_NUBIA.toLowerCase())) {
                    return MANUFACTURER_TYPE.NUBIA;
                } else if (lowerValue.contains(VALUE_OPPO.toLowerCase())) {
                    return MANUFACTURER_TYPE.OPPO;
                } else if (lowerValue.contains(VALUE_SAMSUNG.toLowerCase())) {
                    return MANUFACTURER_TYPE.SAMSUNG;
                } else if (lowerValue.contains(VALUE_VIVO.toLowerCase())) {
                    return MANUFACTURER_TYPE.VIVO;
                } else if (lowerValue.contains(VALUE_XIAOMI.toLowerCase())) {
                    return MANUFACTURER_TYPE.XIAOMI;
                } else if (lowerValue.contains(VALUE_ZTE.toLowerCase())) {
                    return MANUFACTURER_TYPE.ZTE;
                }
            }
        }
        return MANUFACTURER_TYPE.OTHER;
    }
}
