package com.fenvito.melo.http;

import com.fenvito.melo.http.interfaces.CoreCookieCallback;
import com.fenvito.melo.http.interfaces.CoreHttpCallback;

/**
 * 核心网络层的回调：返回文本、失败和本次响应的Cookie
 */
public interface CoreCallbakcs extends CoreHttpCallback, CoreCookieCallback {
}
