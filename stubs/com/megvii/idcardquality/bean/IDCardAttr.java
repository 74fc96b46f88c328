/*
 * Stand-in for the Face++ ID-card quality SDK (com.megvii.idcardquality.bean.IDCardAttr), not
 * served by any registry: the card side passed to IDCardScanActivity.
 */
package com.megvii.idcardquality.bean;

/**
 * 身份证属性
 */
public class IDCardAttr {

    public enum IDCardSide {
        IDCARD_SIDE_FRONT,
        IDCARD_SIDE_BACK
    }
}
