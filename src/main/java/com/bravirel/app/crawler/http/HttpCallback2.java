package com.bravirel.app.crawler.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 网关请求的回调，在主线程调用。返回的 data 按子类声明的泛型参数解析
 */
public abstract class HttpCallback2<T> {

    public abstract void onSuccess(T data);

    protected abstract void onError(Rong360AppException e);

    Type getDataType() {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return Object.class;
    }
}
