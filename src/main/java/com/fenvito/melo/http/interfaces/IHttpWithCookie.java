/*
 * Joins IHttp and ICookie, narrowing both callback overloads to return IHttpWithCookie so a chain
 * keeps both.
 */
package com.fenvito.melo.http.interfaces;

public interface IHttpWithCookie<T> extends IHttp<T>, ICookie{
    IHttpWithCookie callback(HttpCallback<T> callback);
    IHttpWithCookie callback(CookieCallback callback);
}
