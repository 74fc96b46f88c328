package com.bravirel.app.crawler.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网关的 HTTP 客户端：异步发送，结果回到主线程。
 * 网关的回复是 JSON：{"code":0,"msg":"...","data":{...}}，code 为 0 时 data 交给 onSuccess，其余交给 onError
 */
public class HttpClient2 {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final Gson gson = new Gson();

    public static void execute(HttpRequest request, final HttpCallback2<?> callback) {
        Request.Builder builder = new Request.Builder();
        if (request.post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : request.params.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            builder.url(request.url).post(form.build());
        } else {
            HttpUrl.Builder url = HttpUrl.get(request.url).newBuilder();
            for (Map.Entry<String, String> entry : request.params.entrySet()) {
                if (entry.getValue() != null) {
                    url.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            builder.url(url.build());
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(handler, callback, new Rong360AppException(-1, "网络不给力，请稍后再试"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                if (!response.isSuccessful()) {
                    postError(handler, callback, new Rong360AppException(response.code(), "系统繁忙，请稍候再试"));
                    return;
                }
                deliver(handler, callback, body);
            }
        });
    }

    private static <T> void deliver(Handler handler, final HttpCallback2<T> callback, String body) {
        final T data;
        try {
            JsonObject json = new JsonParser().parse(body).getAsJsonObject();
            int code = json.has("code") ? json.get("code").getAsInt() : -1;
            if (code != 0) {
                String msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : null;
                postError(handler, callback, new Rong360AppException(code, msg));
                return;
            }
            JsonElement element = json.get("data");
            data = element == null || element.isJsonNull() ? null : gson.<T>fromJson(element, callback.getDataType());
        } catch (RuntimeException e) {
            postError(handler, callback, new Rong360AppException(-1, "系统繁忙，请稍候再试"));
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data);
            }
        });
    }

    private static void postError(Handler handler, final HttpCallback2<?> callback, final Rong360AppException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(e);
            }
        });
    }
}
