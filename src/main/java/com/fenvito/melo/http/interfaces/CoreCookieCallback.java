/*
 * Same shape as CookieCallback: one method taking a list of okhttp cookies.
 */
package com.fenvito.melo.http.interfaces;

import java.util.List;

import okhttp3.Cookie;

public interface CoreCookieCallback {
    void cookies(List<Cookie> cookies);
}
