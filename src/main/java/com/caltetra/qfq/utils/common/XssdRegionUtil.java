/*
 * Hands out a fresh default-constructed XssdRegionModel on each call, never a shared instance.
 */
package com.caltetra.qfq.utils.common;

import com.caltetra.qfq.model.XssdRegionModel;

public class XssdRegionUtil {

    /**
     * 返回一个空的区域信息
     * @return
     */
    public static XssdRegionModel getRegion() {
        return new XssdRegionModel();
    }
}
