package com.bravirel.app.crawler.common;

import android.text.TextUtils;

import com.bravirel.app.crawler.CrawlerStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * 抓取配置：调试开关，以及发给网关的公共参数
 */
public class CrawlerConfig {

    public static boolean DEBUG = false;

    /**
     * 每个请求都带的参数：模块类型、任务号，已有会话时带上会话
     */
    public static HashMap<String, String> getBaseParams(CrawlerStatus status) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", status.type);
        params.put("taskid", status.taskid);
        if (!TextUtils.isEmpty(status.sessionid)) {
            params.put("session", status.sessionid);
        }
        return params;
    }

    /**
     * 网关方法名
     */
    public static HashMap<String, String> getMethodParams(CrawlerStatus status, String method) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("method", method);
        return params;
    }

    /**
     * 埋点参数，status 可以为空
     */
    public static Map<String, String> getLogParams(CrawlerStatus status) {
        Map<String, String> params = new HashMap<String, String>();
        if (status != null) {
            params.put("type", status.type);
            params.put("taskid", status.taskid);
            params.put("session", status.sessionid);
        }
        return params;
    }
}
