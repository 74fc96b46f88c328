package com.fenvito.melo.http;

import com.fenvito.melo.http.enums.RequestTypes;
import com.fenvito.melo.http.interfaces.IHttpCore;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 基于okhttp的网络核心：发送Request，并把结果交给CallbackStore中登记的回调
 */
public class OkHttpCore implements IHttpCore {
    private final OkHttpClient mClient = new OkHttpClient();

    @Override
    public void send(Request request, CoreCallbakcs cookieCallback) {
        final String key = request.getKey();
        mCallbackStore.addCallbacks(key, cookieCallback);

        okhttp3.Request okRequest;
        try {
            okRequest = build(request);
        } catch (Exception e) {
            // 地址或请求头不合法，同样按失败回调
            failure(key, e);
            return;
        }

        OkHttpClient.Builder builder = mClient.newBuilder()
                .connectTimeout(request.getTimeout(), request.getTimeUnit())
                .readTimeout(request.getTimeout(), request.getTimeUnit())
                .writeTimeout(request.getTimeout(), request.getTimeUnit());
        if (request.isCookie()) {
            // 保存并带上该域名的Cookie
            builder.cookieJar(mCookieStore);
        }
        builder.build().newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failure(key, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                CoreCallbakcs callbacks = take(key);
                if (callbacks == null) {
                    response.close();
                    return;
                }
                try {
                    if (!response.isSuccessful()) {
                        response.close();
                        callbacks.onFailure(new IOException(response.toString()));
                        return;
                    }
                    String body = response.body().string();
                    // 先交Cookie，再交返回内容
                    List<Cookie> cookies = Cookie.parseAll(response.request().url(), response.headers());
                    callbacks.cookies(cookies);
                    callbacks.onSuccess(body);
                } catch (IOException e) {
                    callbacks.onFailure(e);
                }
            }
        });
    }

    private okhttp3.Request build(Request request) {
        Headers.Builder headers = new Headers.Builder();
        for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
            // 设备名可能含非ASCII字符
            headers.addUnsafeNonAscii(entry.getKey(), entry.getValue());
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().headers(headers.build());

        if (request.getRequestType() == RequestTypes.POST) {
            // 表单编码（ContentTypes.APPLICATION_FORM_URLENCODED）
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<Object>> entry : request.getFields().entrySet()) {
                for (Object value : entry.getValue()) {
                    if (value != null) {
                        form.add(entry.getKey(), String.valueOf(value));
                    }
                }
            }
            builder.url(request.getUrl().toString()).post(form.build());
        } else {
            // GET的参数值由调用方编码好（如CryptAES.AES_Encrypt的结果），原样拼在地址后
            HttpUrl.Builder url = HttpUrl.get(request.getUrl().toString()).newBuilder();
            for (Map.Entry<String, List<Object>> entry : request.getFields().entrySet()) {
                for (Object value : entry.getValue()) {
                    if (value != null) {
                        url.addEncodedQueryParameter(entry.getKey(), String.valueOf(value));
                    }
                }
            }
            builder.url(url.build()).get();
        }
        return builder.build();
    }

    private CoreCallbakcs take(String key) {
        CoreCallbakcs callbacks = mCallbackStore.getCallbacks(key);
        mCallbackStore.removeCallbacks(key);
        return callbacks;
    }

    private void failure(String key, Exception e) {
        CoreCallbakcs callbacks = take(key);
        if (callbacks != null) {
            callbacks.onFailure(e);
        }
    }
}
