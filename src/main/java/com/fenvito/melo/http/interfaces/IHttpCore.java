/*
 * Sends a Request with a CoreCallbakcs; both store fields are interface constants, so every
 * implementation shares one CookieStore and one CallbackStore.
 */
package com.fenvito.melo.http.interfaces;

import com.fenvito.melo.http.CallbackStore;
import com.fenvito.melo.http.CookieStore;
import com.fenvito.melo.http.CoreCallbakcs;
import com.fenvito.melo.http.Request;

/**
 * 进行核心网络处理的接口
 */
public interface IHttpCore {
    CookieStore mCookieStore = new CookieStore();
    CallbackStore mCallbackStore = new CallbackStore();

    void send(Request request, CoreCallbakcs cookieCallback);
}
