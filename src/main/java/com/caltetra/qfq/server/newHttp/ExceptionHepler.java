/*
 * Maps low-level timeout and I/O exceptions onto the app's Xs exception types, and builds those
 * types from a message or a ResponseModel. XsHttp and XsGoldsHttp pass every transport failure
 * through convert before the callback layer sees it.
 */
package com.caltetra.qfq.server.newHttp;

import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.server.newHttp.exception.XsBaseException;
import com.caltetra.qfq.server.newHttp.exception.XsNetworkException;
import com.caltetra.qfq.server.newHttp.exception.XsNormalApiException;
import com.caltetra.qfq.server.newHttp.exception.XsOtherTerminalException;
import com.caltetra.qfq.server.newHttp.exception.XsTimeoutException;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public class ExceptionHepler {
    /**
     * 将部分公用Exception转换成已定义的Exception
     * @param e
     * @return
     */
    public static Throwable convert(Throwable e){
        // Anything not matched below is returned as given. That includes null, since instanceof is
        // false for null.
        Throwable throwable = e;

        // 超时
        if (throwable instanceof SocketTimeoutException) {
            // SocketTimeoutException is not a SocketException subclass, so it needs its own test
            // here. Both timeout kinds get the default timeout message.
            throwable = timeout();
        } else if (throwable instanceof TimeoutException) {
            throwable = timeout();
        }

        // 无网络
        else if (throwable instanceof UnknownHostException) {
            throwable = network();
        } else if (throwable instanceof ConnectException) {
            throwable = network();
        } else if (throwable instanceof SocketException) {
            // ConnectException is itself a SocketException, so the branch above has already taken
            // it. Every other SocketException lands here as a network error.
            throwable = network();
        } else if (throwable instanceof EOFException) {
            throwable = network();
        }
        return throwable;
    }

    /**
     * 默认超时
     * @return
     */
    public static Throwable timeout(){
        // timeout() and network() use the same default message, so the user sees identical text
        // and only the exception type tells the two apart.
        return timeout("网络不稳定，请稍后再试...");
    }

    /**
     * 指定超时
     * @param msg
     * @return
     */
    public static Throwable timeout(String msg){
        return new XsTimeoutException(msg);
    }

    /**
     * 默认无网络
     * @return
     */
    public static Throwable network(){
        return network("网络不稳定，请稍后再试...");
    }
    /**
     * 指定无网络
     * @param msg
     * @return
     */
    public static Throwable network(String msg){
        return new XsNetworkException(msg);
    }

    /**
     * 指定基本异常
     * @param msg
     * @return
     */
    public static Throwable baseError(String msg){
        return new XsBaseException(msg);
    }

    /**
     * 指定普通异常
     * @param respModel
     * @return
     */
    public static Throwable apiError(ResponseModel respModel){
        // apiError and otherTerminal keep the server's ResponseModel inside the exception, unlike
        // the message-only builders above.
        return new XsNormalApiException(respModel);
    }

    /**
     * 指定Other异常
     * @param respModel
     * @return
     */
    public static Throwable otherTerminal(ResponseModel respModel){
        return new XsOtherTerminalException(respModel);
    }
}
