/*
 * Callback interface whose single method receives a list of okhttp Cookie objects.
 */
package com.fenvito.melo.http.interfaces;

import java.util.List;

import okhttp3.Cookie;

/**
 * 处理Cookie的回调接口
 */
public interface CookieCallback {
    void cookies(List<Cookie> cookies);
}
