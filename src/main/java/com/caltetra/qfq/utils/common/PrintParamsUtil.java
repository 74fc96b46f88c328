/*
 * Logs each entry of a parameter map as key:value through LogUtil.e under the tag VV, one call per
 * entry, in the map's iteration order.
 */
package com.caltetra.qfq.utils.common;

import java.util.Map;

public class PrintParamsUtil {
    public static void print(Map<String, Object> params) {
        for (Map.Entry<String, Object> bean : params.entrySet()) {
            LogUtil.e("VV", bean.getKey() + ":" + bean.getValue() + "\n");
        }

    }
}
