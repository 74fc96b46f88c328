/*
 * Identifies the device's system build by probing build properties from
 * BuildProperties.getInstance for keys and values that particular builds set. getRomType runs the
 * probes in a fixed order and returns the first match, falling back to OTHER_ROM. One family is
 * detected through ManufacturerUtils.getManufacturerType rather than through a property of its
 * own. Each call reads the properties again and keeps no result.
 */
package com.caltetra.qfq.utils.common;

import android.text.TextUtils;

import java.io.IOException;

/**
 * 获取设备的操作系统类型
 */
public class OSUtils {
    /**
     * EMUI的属性名：EMUI版本号
     */
    private static final String KEY_EMUI_VERSION_CODE = "ro.build.version.emui";
    /**
     * EMUI的属性名：EMUI API Level。
     */
    private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    /**
     * MIUI的属性名：MIUI版本号
     */
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    /**
     * MIUI的属性名：MIUI版本名称
     */
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    /**
     * Vivo的属性名：OS构建显示ID
     */
    private static final String KEY_VIVO_OS_BUILD_DISPLAY_ID = "ro.vivo.os.build.display.id";
    /**
     * Vivo的属性名：OS名称
     */
    private static final String KEY_VIVO_OS_NAME = "ro.vivo.os.name";
    /**
     * Vivo的属性名：OS版本
     */
    private static final String KEY_VIVO_OS_VERSION = "ro.vivo.os.version";
    /**
     * OPPO的属性名：OPPO版本名称
     */
    private static final String KEY_COLOR_OS_RO_OPPO_VERSION = "ro.oppo.version";
    /**
     * OPPO的属性名：OPPO主题版本名称
     */
    private static final String KEY_COLOR_OS_RO_OPPO_THEME_VERSION = "ro.oppo.theme.version";
    /**
     * OPPO的属性名：OPPO区域
     */
    private static final String KEY_COLOR_OS_PERSIST_SYS_OPPO_REGION = "persist.sys.oppo.region";
    /**
     * Flyme的属性名：Flyme图标标记
     */
    private static final String KEY_FLYME_ICON_FALG = "persist.sys.use.flyme.icon";
    /**
     * Flyme的属性名：Flyme安装流程标志
     */
    private static final String KEY_FLYME_SETUP_FALG = "ro.meizu.setupwizard.flyme";
    /**
     * Flyme的属性名：Flyme出版标志
     */
    private static final String KEY_FLYME_PUBLISH_FALG = "ro.flyme.published";
    /**
     * Flyme的属性名：Flyme显示ID
     */
    private static final String KEY_FLYME_ID_FALG_KEY = "ro.build.display.id";
    /**
     * 属性名：构建用户
     */
    private static final String KEY_RO_BUILD_USER = "ro.build.user";
    /**
     * 属性名：品牌名
     */
    private static final String KEY_RO_PRODUCT_BRAND = "ro.product.brand";
    /**
     * 属性名：制造商名称
     */
    private static final String KEY_RO_PRODUCT_MANUFACTURER = "ro.product.manufacturer";
    /**
     * 努比亚的属性名：ro.build.nubia.rom.code
     */
    private static final String KEY_RO_BUILD_NUBIA_ROM_CODE = "ro.build.nubia.rom.code";
    /**
     * 努比亚的属性名：ro.build.nubia.rom.name
     */
    private static final String KEY_RO_BUILD_NUBIA_ROM_NAME = "ro.build.nubia.rom.name";
    /**
     * 努比亚的属性名：ro.nubia.product.name
     */
    private static final String KEY_RO_NUBIA_PRODUCT_NAME = "ro.nubia.product.name";
    /**
     * 努比亚的属性名：ro.nubia.product.device
     */
    private static final String KEY_RO_NUBIA_PRODUCT_DEVICE = "ro.nubia.product.device";
    /**
     * 努比亚的属性名：ro.nubia.product.model
     */
    private static final String KEY_RO_NUBIA_PRODUCT_MODEL = "ro.nubia.product.model";
    /**
     * 一加的属性名：oplib.oneplus_sdk_wrapper
     */
    private static final String KEY_OPLIB_ONEPLUS_SDK_QRAPPER = "oplib.oneplus_sdk_wrapper";
    /**
     * 一加的属性名：oplib.oneplus_sdk_utils
     */
    private static final String KEY_OPLIB_ONEPLUS_SDK_UTILS = "oplib.oneplus_sdk_utils";
    /**
     * 酷派的属性名：ro.coolpad.lockscreen
     */
    private static final String KEY_RO_COOLPAD_LOCKSCREEN = "ro.coolpad.lockscreen";
    /**
     * 酷派的属性名：ro.coolpad
     */
    private static final String KEY_RO_COOLPAD = "ro.coolpad";
    /**
     * 酷派的属性名：ro.yulong.version.software
     */
    private static final String KEY_RO_YULONG_VERSION_SOFTWARE = "ro.yulong.version.software";

    /**
     * 一加的属性值：制造商名称
     */
    private static final String VALUE_RO_PRODUCT_MANUFACTURER = "OnePlus";
    /**
     * 一加的属性值：品牌名。
     */
    private static final String VALUE_RO_PRODUCT_BRAND = "OnePlus";
    /**
     * 一加的属性值：构建用户。
     */
    private static final String VALUE_RO_BUILD_USER = "OnePlus";
    /**
     * 酷派的属性值：ro.product.brand
     */
    private static final String VALUE_COOLPAD_RO_PRODUCT_BRAND = "Coolpad";
    /**
     * Flyme的属性值：包含此关键字
     */
    private static final String VALUE_KEYWORD__TO__KEY_FLYME_ID_FALG_KEY = "Flyme";

    /**
     * 设备操作系统类型。
     */
    public enum ROM_TYPE {
        /**
         * 华为操作系统EMUI。
         */
        EMUI_ROM,

        /**
         * 小米操作系统MIUI。
         */
        MIUI_ROM,

        /**
         * Vivo操作系统FuntouchOS。
         */
        VIVO_FUNTOUCH_OS_ROM,

        /**
         * OPPO操作系统ColorOS。
         */
        OPPO_COLOR_OS_ROM,

        /**
         * 魅族操作系统Flyme。
         */
        FLYME_ROM,

        /**
         * 三星系列的默认操作系统。
         */
        SAMSUNG_ROM,

        /**
         * 努比亚的 NUBIA_UI 操作系统。
         */
        NUBIA_ROM,

        /**
         * 一加的 ONEPLUS 操作系统。
         */
        ONEPLUS_ROM,

        /**
         * 酷派的 COOLPAD_ROM 操作系统。
         */
        COOLPAD_ROM,

        /**
         * 其它的操作系统
         */
        OTHER_ROM;
    }
    /**
     * 获取设备的操作系统类型。
     *
     */
    public static ROM_TYPE getRomType() {
        // Never reassigned. Every match returns at once, so this is only the value returned when
        // no probe matches or reading fails.
        ROM_TYPE type = ROM_TYPE.OTHER_ROM;
        try {
            BuildProperties buildProperties = BuildProperties.getInstance();
            // Most probes test only whether a key exists, not its value, so a key that is present
            // with an empty value still counts. The order of the blocks sets the priority: a build
            // with both KEY_EMUI_VERSION_CODE and KEY_MIUI_VERSION_CODE is reported as EMUI_ROM,
            // because this block runs first.
            if (buildProperties.containsKey(KEY_EMUI_VERSION_CODE) || buildProperties.containsKey(KEY_EMUI_API_LEVEL)) {
                return ROM_TYPE.EMUI_ROM;
            }
            if (buildProperties.containsKey(KEY_MIUI_VERSION_CODE) || buildProperties.containsKey(KEY_MIUI_VERSION_NAME)) {
                return ROM_TYPE.MIUI_ROM;
            }
            // Each block ORs several keys, so any one of them is enough; a build with only
            // KEY_VIVO_OS_NAME set still gives VIVO_FUNTOUCH_OS_ROM.
            if (buildProperties.containsKey(KEY_VIVO_OS_BUILD_DISPLAY_ID) || buildProperties.containsKey(KEY_VIVO_OS_NAME)
                    || buildProperties.containsKey(KEY_VIVO_OS_VERSION)) {
                return ROM_TYPE.VIVO_FUNTOUCH_OS_ROM;
            }
            if (buildProperties.containsKey(KEY_COLOR_OS_PERSIST_SYS_OPPO_REGION)
                    || buildProperties.containsKey(KEY_COLOR_OS_RO_OPPO_THEME_VERSION) || buildProperties.containsKey(KEY_COLOR_OS_RO_OPPO_VERSION)) {
                return ROM_TYPE.OPPO_COLOR_OS_ROM;
            }
            // The flag keys decide by presence alone, so they are checked before the display-id
            // test, which has to read a value.
            if (buildProperties.containsKey(KEY_FLYME_ICON_FALG) || buildProperties.containsKey(KEY_FLYME_SETUP_FALG)
                    || buildProperties.containsKey(KEY_FLYME_PUBLISH_FALG)) {
                return ROM_TYPE.FLYME_ROM;
            }
            // This key is judged by its value, not by its presence. The display id must contain
            // VALUE_KEYWORD__TO__KEY_FLYME_ID_FALG_KEY, and contains is case-sensitive, so a
            // lower-case occurrence is not recognised.
            if (buildProperties.containsKey(KEY_FLYME_ID_FALG_KEY)) {
                String displayId = buildProperties.getProperty(KEY_FLYME_ID_FALG_KEY);
                if (!TextUtils.isEmpty(displayId) && displayId.contains(VALUE_KEYWORD__TO__KEY_FLYME_ID_FALG_KEY)) {
                    return ROM_TYPE.FLYME_ROM;
                }
            }
            // This probe reads no key of its own. ManufacturerUtils.getManufacturerType fetches
            // the properties again and matches the manufacturer, then the brand. A read failure
            // there yields OTHER, and the probe is passed over rather than ending the method.
            if (ManufacturerUtils.getManufacturerType() == ManufacturerUtils.MANUFACTURER_TYPE.SAMSUNG) {
                return ROM_TYPE.SAMSUNG_ROM;
            }
            if (buildProperties.containsKey(KEY_RO_NUBIA_PRODUCT_NAME) || buildProperties.containsKey(KEY_RO_NUBIA_PRODUCT_DEVICE)
                    || buildProperties.containsKey(KEY_RO_NUBIA_PRODUCT_MODEL) || buildProperties.containsKey(KEY_RO_BUILD_NUBIA_ROM_CODE)
                    || buildProperties.containsKey(KEY_RO_BUILD_NUBIA_ROM_NAME)) {
                return ROM_TYPE.NUBIA_ROM;
            }
            // The oplib keys are tried before the brand-value fallback below, so builds that
            // expose either key match without any value being read.
            if (buildProperties.containsKey(KEY_OPLIB_ONEPLUS_SDK_QRAPPER) || buildProperties.containsKey(KEY_OPLIB_ONEPLUS_SDK_UTILS)) {
                return ROM_TYPE.ONEPLUS_ROM;
            }
            // Fallback for builds without the oplib keys. The brand value must contain
            // VALUE_RO_PRODUCT_BRAND in exactly that case, because contains is case-sensitive
            // here, whereas ManufacturerUtils lowercases both sides. Samsung and nubia builds are
            // checked earlier and win over this test.
            if (buildProperties.containsKey(KEY_RO_PRODUCT_BRAND)) {
                String productBrand = buildProperties.getProperty(KEY_RO_PRODUCT_BRAND);
                if (!TextUtils.isEmpty(productBrand) && productBrand.contains(VALUE_RO_PRODUCT_BRAND)) {
                    return ROM_TYPE.ONEPLUS_ROM;
                }
            }
            if (buildProperties.containsKey(KEY_RO_COOLPAD) || buildProperties.containsKey(KEY_RO_COOLPAD_LOCKSCREEN)
                    || buildProperties.containsKey(KEY_RO_YULONG_VERSION_SOFTWARE)) {
                return ROM_TYPE.COOLPAD_ROM;
            }
            // The same case-sensitive brand test, this time against
            // VALUE_COOLPAD_RO_PRODUCT_BRAND. It is reached only when every probe above has
            // failed, including the earlier test on the same key.
            if (buildProperties.containsKey(KEY_RO_PRODUCT_BRAND)) {
                String productBrand = buildProperties.getProperty(KEY_RO_PRODUCT_BRAND);
                if (!TextUtils.isEmpty(productBrand) && productBrand.contains(VALUE_COOLPAD_RO_PRODUCT_BRAND)) {
                    return ROM_TYPE.COOLPAD_ROM;
                }
            }
        } catch (IOException e) {
            // When reading throws IOException, the trace is printed and the method falls through
            // to return OTHER_ROM.
            e.printStackTrace();
        }
        return type;
    }

}
