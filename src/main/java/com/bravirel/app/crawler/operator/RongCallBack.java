package com.bravirel.app.crawler.operator;

import android.os.Handler;
import android.os.Looper;

import com.bravirel.app.crawler.CrawlerCallBack;
import com.bravirel.app.crawler.CrawlerStatus;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 网关 websocket 的监听：网关推送的本会话状态（{"session","status":n}）转给回调
 */
public class RongCallBack extends WebSocketListener {

    final CrawlerStatus status;
    final CrawlerCallBack callBack;

    public RongCallBack(CrawlerStatus status, CrawlerCallBack callBack) {
        this.status = status;
        this.callBack = callBack;
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        if (status == null || callBack == null) {
            return;
        }
        final JsonObject json;
        try {
            json = new JsonParser().parse(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        if (!json.has("status") || json.has("session") && !json.get("session").getAsString().equals(status.sessionid)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                status.status = json.get("status").getAsInt();
                callBack.onStatus(status);
            }
        });
    }
}
