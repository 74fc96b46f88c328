package com.fenvito.melo.http;

import android.os.Handler;
import android.os.Looper;

import com.fenvito.melo.http.interfaces.CookieCallback;
import com.fenvito.melo.http.interfaces.HttpCallback;
import com.fenvito.melo.http.interfaces.IHttpCore;
import com.fenvito.melo.http.interfaces.IHttpWithCookie;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Cookie;

/**
 * 一次可执行的请求：由HttpProxy生成，设置回调后execute()发送。
 * 返回内容用Gson转成T，回调都在主线程执行，Cookie先于结果回调。
 */
public class BaseHttp<T> implements IHttpWithCookie<T>, CoreCallbakcs {
    protected Request request;
    /** 返回数据的类型，即接口方法返回值的泛型参数 */
    Type responseType = String.class;
    IHttpCore core;

    private HttpCallback<T> mHttpCallback;
    private CookieCallback mCookieCallback;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public BaseHttp<T> callback(HttpCallback<T> callback) {
        this.mHttpCallback = callback;
        return this;
    }

    @Override
    public BaseHttp<T> callback(CookieCallback callback) {
        this.mCookieCallback = callback;
        return this;
    }

    @Override
    public void execute() {
        core.send(request, this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(String rsp) {
        T result;
        if (responseType == String.class) {
            result = (T) rsp;
        } else {
            try {
                result = new Gson().fromJson(rsp, responseType);
            } catch (JsonParseException e) {
                // 返回的不是可解析的JSON
                result = null;
            }
        }
        final T t = result;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mHttpCallback != null) {
                    mHttpCallback.onSuccess(t);
                }
            }
        });
    }

    @Override
    public void onFailure(Throwable throwable) {
        callbackFailure(throwable);
    }

    @Override
    public void cookies(final List<Cookie> cookies) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCookieCallback != null) {
                    mCookieCallback.cookies(cookies);
                }
            }
        });
    }

    /**
     * 所有失败都经过这里，子类可先转换异常
     */
    protected void callbackFailure(final Throwable throwable) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mHttpCallback != null) {
                    mHttpCallback.onFailure(throwable);
                }
            }
        });
    }
}
