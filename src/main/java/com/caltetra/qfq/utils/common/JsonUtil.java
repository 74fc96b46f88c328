package com.caltetra.qfq.utils.common;

/** 同 com.jaltelor.util.common.jsonxml.JsonUtil */
public class JsonUtil {
    public static String toJson(Object obj) {
        return com.jaltelor.util.common.jsonxml.JsonUtil.toJson(obj);
    }
    public static <T> T fromJson(String json, Class<?> classOfT) {
        return com.jaltelor.util.common.jsonxml.JsonUtil.fromJson(json, classOfT);
    }
}
