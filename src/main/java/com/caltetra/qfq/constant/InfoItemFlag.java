package com.caltetra.qfq.constant;

/**
 * 资料项标识
 */
public class InfoItemFlag {

    /**
     * NOT_NULL, DISABLE and NOT_SHOW all equal 0, so compare a value only within its own group.
     */
    public static final int NOT_NULL = 0;//必填资料项

    public static final int DISABLE = 0;//未启用状态
    public static final int ENABLE = 1;//启用状态

    public static final int NOT_SHOW = 0;//不显示
    public static final int SHOW = 1;//显示

}
