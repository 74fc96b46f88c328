package com.bravirel.app.crawler;

import java.io.Serializable;

/**
 * 抓取任务的状态，随 Intent 在各页面之间传递，并通过 CrawlerCallBack 回报给调用方
 */
public class CrawlerStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    // 状态
    public static final int STATUS_ERROR_INIT = -1;
    public static final int STATUS_CRAWLER_START = 1;
    public static final int STATUS_PAGE_START = 2;
    public static final int STATUS_USER_BACK = 3;
    public static final int STATUS_SUCCESS_LOGIN = 4;
    public static final int STATUS_FAILED = 5;

    // 错误码
    public static final int ErrorCodeInitParamError = 1;
    public static final int ErrorCodeServerError = 2;

    public String type;
    public String sessionid;
    public String taskid;
    public String phonenum;
    public String name;
    public String idCard;
    public String errormsg;
    public int status;
    public int errorcode;
    public boolean bPhoneSupportChange;
}
