package com.fenvito.melo.http;

import com.fenvito.melo.http.enums.RequestTypes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 由接口注解生成的一次请求
 */
public class Request {
    private static final AtomicLong sCount = new AtomicLong();

    /** CallbackStore 中的key */
    private final String key = "request-" + sCount.incrementAndGet();
    private Url url;
    private RequestTypes requestType = RequestTypes.GET;
    /** 请求头，同名时后设置的（更具体的）覆盖先设置的 */
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    /** 参数按声明顺序保存原始对象 */
    private final Map<String, List<Object>> fields = new LinkedHashMap<String, List<Object>>();
    private long timeout = 10;
    private TimeUnit timeUnit = TimeUnit.SECONDS;
    private boolean cookie;

    public String getKey() {
        return key;
    }

    public Url getUrl() {
        return url;
    }

    public void setUrl(Url url) {
        this.url = url;
    }

    public RequestTypes getRequestType() {
        return requestType;
    }

    public void setRequestType(RequestTypes requestType) {
        this.requestType = requestType;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void putHeader(String name, String value) {
        for (String old : new ArrayList<String>(headers.keySet())) {
            if (old.equalsIgnoreCase(name)) {
                headers.remove(old);
            }
        }
        headers.put(name, value);
    }

    public Map<String, List<Object>> getFields() {
        return fields;
    }

    public void addField(String name, Object value) {
        List<Object> values = fields.get(name);
        if (values == null) {
            values = new ArrayList<Object>();
            fields.put(name, values);
        }
        values.add(value);
    }

    public long getTimeout() {
        return timeout;
    }

    public TimeUnit getTimeUnit() {
        return timeUnit;
    }

    public void setTimeout(long timeout, TimeUnit timeUnit) {
        this.timeout = timeout;
        this.timeUnit = timeUnit;
    }

    public boolean isCookie() {
        return cookie;
    }

    public void setCookie(boolean cookie) {
        this.cookie = cookie;
    }
}
