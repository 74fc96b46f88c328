/*
 * Converts objects to and from JSON with Gson. The two WithSpecifiedFields methods keep only the
 * fields that carry Gson's Expose annotation, while the others keep all fields. Each call builds a
 * new Gson, so calls share no state.
 */
package com.jaltelor.util.common.jsonxml;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Json 工具类.
 */
public class JsonUtil {

    public static String toJson(Object obj) {
        return new Gson().toJson(obj);
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Class<?> classOfT) {
        // The unchecked cast lets the caller choose T. If T does not match classOfT, the
        // ClassCastException appears only where the result is assigned.
        return (T) new Gson().fromJson(json, classOfT);
    }

    /**
     * 使用Expose注解只保留Object中指定字段
     */
    public static String toJsonWidthSpecifiedFields(Object obj) {
        return 
            new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
            .toJson(obj);
    }

    /**
     * 使用Expose注解只保留Object中指定字段
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJsonWidthSpecifiedFields(String json,
            Class<?> classOfT) {
        return (T)
            new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
            .fromJson(json, classOfT);
    }
}
