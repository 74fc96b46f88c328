package com.fenvito.melo.http;

import com.fenvito.melo.http.annotations.Api;
import com.fenvito.melo.http.annotations.Cookie;
import com.fenvito.melo.http.annotations.Field;
import com.fenvito.melo.http.annotations.Headers;
import com.fenvito.melo.http.annotations.Host;
import com.fenvito.melo.http.annotations.RequestType;
import com.fenvito.melo.http.annotations.Timeout;
import com.fenvito.melo.http.interfaces.IHttpCore;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

/**
 * 把带注解的接口变成实现：每个方法按注解（类型、方法、参数，越具体越优先）生成Request，
 * 返回声明的BaseHttp子类，调用execute()时才发送
 */
public class HttpProxy {
    private static HttpProxy mInstance;

    private final IHttpCore mCore = new OkHttpCore();

    public static synchronized HttpProxy getInstance() {
        if (mInstance == null) {
            mInstance = new HttpProxy();
        }
        return mInstance;
    }

    private HttpProxy() {
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> api) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    if ("equals".equals(method.getName())) {
                        return proxy == args[0];
                    }
                    return method.invoke(this, args);
                }
                return createHttp(api, method, args);
            }
        });
    }

    private BaseHttp<?> createHttp(Class<?> api, Method method, Object[] args) throws Exception {
        Request request = new Request();

        // 类型上的注解
        String host = "";
        Host typeHost = api.getAnnotation(Host.class);
        if (typeHost != null) {
            host = typeHost.value();
        }
        Timeout timeout = api.getAnnotation(Timeout.class);

        // 方法上的注解
        Cookie cookie = method.getAnnotation(Cookie.class);
        Api path = method.getAnnotation(Api.class);
        RequestType requestType = method.getAnnotation(RequestType.class);
        if (requestType != null) {
            request.setRequestType(requestType.value());
        }
        if (timeout != null) {
            request.setTimeout(timeout.timeout(), timeout.timeUnit());
        }
        request.setCookie(cookie != null && cookie.value());

        // 参数上的注解
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        for (int i = 0; i < parameterAnnotations.length; i++) {
            Object arg = args[i];
            for (Annotation annotation : parameterAnnotations[i]) {
                if (annotation instanceof Host) {
                    if (arg != null && arg.toString().length() > 0) {
                        host = arg.toString();
                    }
                } else if (annotation instanceof Headers) {
                    if (arg != null) {
                        addHeaders(request, (String[]) arg);
                    }
                } else if (annotation instanceof Field) {
                    // 保存原始对象，由BaseHttp的子类或发送时再转换
                    request.addField(((Field) annotation).value(), arg);
                }
            }
        }
        request.setUrl(new Url(host, path == null ? "" : path.value()));

        BaseHttp<?> http = (BaseHttp<?>) method.getReturnType().getDeclaredConstructor().newInstance();
        http.request = request;
        http.core = mCore;
        Type returnType = method.getGenericReturnType();
        if (returnType instanceof ParameterizedType) {
            http.responseType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        }
        return http;
    }

    /**
     * 每一项形如 "Name:Value"
     */
    private static void addHeaders(Request request, String[] lines) {
        for (String line : lines) {
            int index = line.indexOf(':');
            if (index <= 0) {
                throw new IllegalArgumentException("Unexpected header: " + line);
            }
            request.putHeader(line.substring(0, index).trim(), line.substring(index + 1).trim());
        }
    }
}
