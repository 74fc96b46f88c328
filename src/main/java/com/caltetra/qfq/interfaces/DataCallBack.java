/*
 * onSuccess gets a value of type T and onFailure a message; the interfaces here take it as a raw
 * type, so their results arrive as Object.
 */
package com.caltetra.qfq.interfaces;

/**
 * 回调接口
 */
public interface DataCallBack<T> {

    void onSuccess(T op);

    void onFailure(String msg);

}
