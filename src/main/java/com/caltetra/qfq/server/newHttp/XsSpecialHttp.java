/*
 * Request type for the linked-group calls. It logs the request URL before execute and the raw
 * response before the base success handling, and it passes failures through
 * ExceptionHepler.convert before the base failure callback.
 */
package com.caltetra.qfq.server.newHttp;

import com.fenvito.melo.http.BaseHttp;
import com.caltetra.qfq.utils.common.LogUtil;

public class XsSpecialHttp<T> extends BaseHttp<T> {

    @Override
    public void onSuccess(final String response) {
        LogUtil.d(getClass().getSimpleName(), "返回参数");
        LogUtil.d(getClass().getSimpleName(), response);
        super.onSuccess(response);
    }

    @Override
    public void execute() {
        LogUtil.d(getClass().getSimpleName(), "请求地址：" + request.getUrl().toString());
        super.execute();
    }

    @Override
    protected void callbackFailure(final Throwable throwable) {
        super.callbackFailure(ExceptionHepler.convert(throwable));
    }
}
