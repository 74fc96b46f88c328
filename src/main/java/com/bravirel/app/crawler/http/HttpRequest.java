package com.bravirel.app.crawler.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 发往网关的一个请求：地址、业务参数和公共参数（方法名等）
 */
public class HttpRequest {

    final String url;
    final boolean post;
    final Map<String, String> params = new LinkedHashMap<String, String>();

    /**
     * 第一个开关为 true 时用 POST 表单；后两个开关调用方都传 false，这里不用
     */
    public HttpRequest(String url, Map<String, String> params, boolean post, boolean unused1, boolean unused2,
                       Map<String, String> commonParams) {
        this.url = url;
        this.post = post;
        if (commonParams != null) {
            this.params.putAll(commonParams);
        }
        if (params != null) {
            this.params.putAll(params);
        }
    }
}
