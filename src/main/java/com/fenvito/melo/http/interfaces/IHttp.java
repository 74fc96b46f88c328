/*
 * Executable that takes an HttpCallback of T and returns an IHttp for chaining before execute.
 */
package com.fenvito.melo.http.interfaces;

public interface IHttp<T> extends Executable{
    IHttp callback(HttpCallback<T> callback);
}
