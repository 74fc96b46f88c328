/*
 * Typed callback: success receives a value of T, failure the Throwable.
 */
package com.fenvito.melo.http.interfaces;

public interface HttpCallback<T> {
    void onSuccess(T t);

    void onFailure(Throwable throwable);
}
