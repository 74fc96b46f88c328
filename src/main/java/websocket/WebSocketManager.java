package websocket;

import android.content.Context;

import com.bravirel.app.crawler.ServerUrl;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * 运营商通道的 websocket 连接（地址见 ServerUrl.getWebSocketUrl），消息交给 setCallBack 设置的监听
 */
public class WebSocketManager {

    private static WebSocketManager sInstance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .pingInterval(30, TimeUnit.SECONDS)
            .build();
    private WebSocketListener callBack;
    private WebSocket webSocket;

    private WebSocketManager() {
    }

    public static synchronized WebSocketManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WebSocketManager();
        }
        return sInstance;
    }

    public synchronized void setCallBack(WebSocketListener callBack) {
        this.callBack = callBack;
    }

    /**
     * 已连接时不重复连接
     */
    public synchronized void connect() {
        if (webSocket != null) {
            return;
        }
        Request request = new Request.Builder().url(ServerUrl.getWebSocketUrl()).build();
        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                WebSocketListener l = listener();
                if (l != null) {
                    l.onOpen(ws, response);
                }
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                WebSocketListener l = listener();
                if (l != null) {
                    l.onMessage(ws, text);
                }
            }

            @Override
            public void onMessage(WebSocket ws, ByteString bytes) {
                WebSocketListener l = listener();
                if (l != null) {
                    l.onMessage(ws, bytes);
                }
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(code, null);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                closed(ws);
                WebSocketListener l = listener();
                if (l != null) {
                    l.onClosed(ws, code, reason);
                }
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                closed(ws);
                WebSocketListener l = listener();
                if (l != null) {
                    l.onFailure(ws, t, response);
                }
            }
        });
    }

    private synchronized WebSocketListener listener() {
        return callBack;
    }

    private synchronized void closed(WebSocket ws) {
        if (webSocket == ws) {
            webSocket = null;
        }
    }
}
