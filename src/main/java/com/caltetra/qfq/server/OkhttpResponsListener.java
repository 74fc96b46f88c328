package com.caltetra.qfq.server;

public interface OkhttpResponsListener {
    /**
     * 请求失败
     * @param str 回调字符串
     */
    public void onFailure(String str);

    /**
     * 请求成功
     * @param str 返回的json数据
     */
    public void onSuccess(String str);

}
