package com.caltetra.qfq.server.newHttp;

import com.caltetra.qfq.model.ResponseModel;

/**
 * 接口回调
 * 1、成功
 * 2、请求失败
 * 3、结束
 */

public interface DataCallBackNew<T> {
    /**
     * 成功返回
     * @param t
     */
    void onApiSuccess(T t);

    /**
     * 网络返回成功，但是内容为请求失败
     * @param responseModel
     */
    void onApiFailure(ResponseModel responseModel);

    /**
     * 网络请求结束
     */
    void onFinish();
}
