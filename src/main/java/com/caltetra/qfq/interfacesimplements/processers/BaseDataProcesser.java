/*
 * Shared base for request processers. Each subclass fills mRequestData in execute and registers
 * itself as the HttpCallback, and this class turns the outcome into calls on a DataCallBackNew. A
 * reply must be a ResponseModel with response_code 1 to succeed; otherwise it becomes one of the
 * Xs exceptions. dispatchError routes these to the network, API, other-terminal or generic
 * handlers. Handlers use the DataCallBackFull hooks when the callback implements them, and
 * otherwise fall back to onApiFailure.
 */
package com.caltetra.qfq.interfacesimplements.processers;

import android.content.Context;
import android.text.TextUtils;

import com.fenvito.melo.http.interfaces.HttpCallback;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.model.requestModel.RequestData;
import com.caltetra.qfq.server.newHttp.DataCallBackFull;
import com.caltetra.qfq.server.newHttp.DataCallBackNew;
import com.caltetra.qfq.server.newHttp.ExceptionHepler;
import com.caltetra.qfq.server.newHttp.exception.XsBaseException;
import com.caltetra.qfq.server.newHttp.exception.XsNetworkException;
import com.caltetra.qfq.server.newHttp.exception.XsNormalApiException;
import com.caltetra.qfq.server.newHttp.exception.XsOtherTerminalException;
import com.caltetra.qfq.server.newHttp.exception.XsTimeoutException;
import com.caltetra.qfq.utils.businessHelper.StringHelper;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.ToastUtil;

public abstract class BaseDataProcesser<T> implements HttpCallback<T> {
    protected Context mContext;
    /**
     * Without a callback, onSuccess and onFailure do nothing at all, not even open the
     * other-terminal login screen.
     */
    protected DataCallBackNew<T> mCallBack;
    /**
     * No constructor sets this field. Subclasses write into it in execute, so setRequestData must
     * be called first.
     */
    protected RequestData mRequestData;

    public BaseDataProcesser() {
    }

    public BaseDataProcesser(Context context) {
        this.mContext = context;
    }

    public BaseDataProcesser(DataCallBackNew<T> callBack) {
        this.mCallBack = callBack;
    }

    public BaseDataProcesser(Context context, DataCallBackNew<T> callBackNew) {
        this.mContext = context;
        this.mCallBack = callBackNew;
    }

    public DataCallBackNew getCallBack() {
        return mCallBack;
    }

    /**
     * The setters return this so a processer can be set up in one chain, for example
     * setContext(c).setRequestData(d).execute().
     */
    public BaseDataProcesser<T> setCallBack(DataCallBackNew<T> callBack) {
        this.mCallBack = callBack;
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    public BaseDataProcesser<T> setContext(Context context) {
        this.mContext = context;
        return this;
    }

    public RequestData getRequestData() {
        return mRequestData;
    }

    public BaseDataProcesser<T> setRequestData(RequestData requestData) {
        this.mRequestData = requestData;
        return this;
    }

    public abstract void execute();

    @Override
    public void onSuccess(T t) {
        // onFinish is called before the response is processed, so the caller can end its loading
        // state before the success or failure hook runs.
        if (mCallBack != null) {
            mCallBack.onFinish();
            processResponse(t);
        }
    }

    @Override
    public void onFailure(Throwable e) {
        if (mCallBack != null) {
            mCallBack.onFinish();
            dispatchError(e);
        }
    }

    private void processResponse(T t) {
        // Example: a ResponseModel with response_code 2 and user_login_status 0, while a user_name
        // is stored, becomes an other-terminal error. The same code with status 1, or with no
        // stored user, becomes an ordinary API error.
        if (isResponseValid(t)) {
            ResponseModel model = (ResponseModel) t;
            if (model.getResponse_code() == 1) {
                mCallBack.onApiSuccess(t);
            } else {
                if (model.getUser_login_status() == 0 && !TextUtils.isEmpty(PreferenceUtils.getString(mContext, "user_name", ""))) {
                    // token过期
                    dispatchError(ExceptionHepler.otherTerminal(model));
                } else {
                    // 其他错误交给业务处理
                    dispatchError(ExceptionHepler.apiError(model));
                }
            }
        } else {
            // 返回非JSON字符串或者是数据结果改变了
            dispatchError(ExceptionHepler.baseError(""));
        }
    }

    /**
     * Accepts any non-null ResponseModel whatever its show_err holds. Anything else shows a short
     * toast and returns false, so processResponse then reports a base error with an empty message.
     */
    public boolean isResponseValid(Object entity) {
        if (entity != null && entity instanceof ResponseModel) {
            ResponseModel model = (ResponseModel) entity;
            if (model.getShow_err() != null && !"".equals(model.getShow_err().trim())) {
            }
            return true;
        } else {
            ToastUtil.showTextShort("网络不稳定，请稍后再试...");
            return false;
        }
    }

    private void dispatchError(Throwable e) {
        // Network and timeout errors share one handler. Xs exceptions of other types go to
        // otherXsException, and all other throwables go to otherException.
        if (e instanceof XsBaseException) {
            if (e instanceof XsNetworkException) {
                // 网络异常
                networkException((XsBaseException) e);
            } else if (e instanceof XsTimeoutException) {
                // 超时异常
                networkException((XsBaseException) e);
            } else if (e instanceof XsNormalApiException) {
                // 普通api异常
                apiException((XsNormalApiException) e);
            } else if (e instanceof XsOtherTerminalException) {
                // 账号授权，在其他终端登录现象
                otherTerminal((XsOtherTerminalException) e);
            } else {
                // 其他自定义异常
                otherXsException((XsBaseException) e);
            }
        } else {
            // 其他异常
            otherException(e);
        }
    }

    /**
     * 网络异常
     *
     * @param e
     */
    private void networkException(XsBaseException e) {
        e.printStackTrace();
        // A DataCallBackFull receives the exception itself. Any other callback gets onApiFailure
        // through apiException with an empty message.
        if (mCallBack != null && mCallBack instanceof DataCallBackFull) {
            ((DataCallBackFull) mCallBack).networkException(e);
        } else {
            apiException("");
        }
    }

    /**
     * 普通api异常
     *
     * @param showErr
     */
    protected void apiException(String showErr) {
        // The message is wrapped in a new ResponseModel so every fallback path ends in the same
        // exception-based apiException below.
        ResponseModel model = new ResponseModel();
        model.setShow_err(showErr);
        apiException(new XsNormalApiException(model));
    }

    /**
     * 普通api异常
     *
     * @param e
     */
    protected void apiException(XsNormalApiException e) {
        if (mCallBack != null) {
            mCallBack.onApiFailure(StringHelper.checkShowErr(e.getModel()));
        }
    }

    /**
     * 账号在其他终端登录
     *
     * @param e
     */
    protected void otherTerminal(XsOtherTerminalException e) {
        e.printStackTrace();
        if (mCallBack != null && mCallBack instanceof DataCallBackFull) {
            ((DataCallBackFull) mCallBack).otherTerminal(e);
        }
        // The login-exception screen opens whether or not the callback is a DataCallBackFull. It
        // uses the application context and the text StringHelper.getShowErr gives for the model.
        DialogUtil.startLoainExceptionActivity(mContext.getApplicationContext(), "安全提示", StringHelper.getShowErr(e.getModel()), "退出", "找回密码");
    }

    /**
     * 其他自定义异常
     *
     * @param e
     */
    protected void otherXsException(XsBaseException e) {
        e.printStackTrace();
        if (mCallBack != null && mCallBack instanceof DataCallBackFull) {
            ((DataCallBackFull) mCallBack).otherException(e);
        } else {
            apiException("");
        }
    }

    /**
     * 未知异常
     */
    protected void otherException(Throwable e) {
        // The null check lets onFailure(null) still reach the callback: dispatchError(null) fails
        // every instanceof test and lands here. The callback then gets otherException(null) or an
        // empty API failure.
        if (e != null) {
            e.printStackTrace();
        }
        if (mCallBack != null && mCallBack instanceof DataCallBackFull) {
            ((DataCallBackFull) mCallBack).otherException(e);
        } else {
            apiException("");
        }
    }

}
