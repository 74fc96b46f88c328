package com.bravirel.app.crawler;

/**
 * 网关地址。由系统属性设置（宿主应用或测试在启动抓取前设置），默认指向本机
 */
public class ServerUrl {

    /** 网关 HTTP 地址的设置项 */
    public static final String KEY_GATEWAY_URL = "crawler.gateway.url";
    /** 运营商通道 websocket 地址的设置项 */
    public static final String KEY_WEBSOCKET_URL = "crawler.websocket.url";

    public static String getGatewayUrl() {
        return System.getProperty(KEY_GATEWAY_URL, "http://127.0.0.1:8090/gateway");
    }

    public static String getWebSocketUrl() {
        return System.getProperty(KEY_WEBSOCKET_URL, "ws://127.0.0.1:8091/ws");
    }
}
