package com.bravirel.app.crawler.http;

/**
 * 网关请求失败：网关返回的错误码与提示，或网络错误（code 为 -1）
 */
public class Rong360AppException extends Exception {

    private final int code;
    private final String serverMsg;

    public Rong360AppException(int code, String serverMsg) {
        super(code + " " + serverMsg);
        this.code = code;
        this.serverMsg = serverMsg;
    }

    public int getCode() {
        return code;
    }

    public String getServerMsg() {
        return serverMsg;
    }
}
