/*
 * Callback pair: success receives the response as a String, failure a Throwable.
 */
package com.fenvito.melo.http.interfaces;

public interface CoreHttpCallback {
    void onSuccess(String rsp);

    void onFailure(Throwable throwable);
}
