/*
 * Builds typed request objects for two groups of server calls. A single instance, created on first
 * use, holds things fixed at that moment: a User-Agent header, the API host, a FormBase of device
 * and app-version fields, and an XsApi obtained from HttpProxy. The depository-group methods wrap
 * the caller's RequestData in a RequestModelNew. They pass its type fields and data, together with
 * the shared base fields, to the XsApi method of the same name on mHost. The linked-group methods
 * instead send one string body to fixed Golds host constants, in most cases AES-encrypted JSON,
 * and return XsSpecialHttp objects.
 */
package com.caltetra.qfq.server.newHttp;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.fenvito.melo.http.HttpProxy;
import com.jaltelor.util.android.system.PackageUtil;
import com.caltetra.qfq.constant.Const;
import com.caltetra.qfq.model.BankCardTypeModel;
import com.caltetra.qfq.model.Cg_RechargeModel;
import com.caltetra.qfq.model.Cg_WithDrawConfigModel;
import com.caltetra.qfq.model.Cg_WithdrawModel;
import com.caltetra.qfq.model.CunGuanAccountStatusQueryModel;
import com.caltetra.qfq.model.DepositoryAccountInfoResultModel;
import com.caltetra.qfq.model.DepositoryCreateAccountResultModel;
import com.caltetra.qfq.model.DepositoryGetBusinessAuthUrlModel;
import com.caltetra.qfq.model.DepositoryGetTransferFeeUrlModel;
import com.caltetra.qfq.model.DepositoryResetTransactionPwdModel;
import com.caltetra.qfq.model.DepositoryTransactionPwdQueryModel;
import com.caltetra.qfq.model.DepositoryUrlResultModel;
import com.caltetra.qfq.model.GoldsFeeResultModel;
import com.caltetra.qfq.model.GoldsPayFreeReq;
import com.caltetra.qfq.model.GoldsPayFreeResult;
import com.caltetra.qfq.model.GoldsReportResultModel;
import com.caltetra.qfq.model.RequestModelNew;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.model.requestModel.FormBase;
import com.caltetra.qfq.model.requestModel.RequestData;
import com.caltetra.qfq.model.requestModel.XiaoshuGoldsReq;
import com.caltetra.qfq.utils.common.CryptAES;
import com.caltetra.qfq.utils.common.LogUtil;

public class XsHttpUtil {
    /**
     * Created by the first getInstance call and reused for every later call in the process.
     */
    private static XsHttpUtil mInstance;

    /**
     * Returns the shared instance, creating it on first use. Only the first caller's context
     * matters: its application context, cast to Application, supplies the version fields of
     * mBaseReq. Contexts passed on later calls are ignored.
     */
    public static XsHttpUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new XsHttpUtil((Application) context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Header list handed to every XsApi call. It holds one entry, the User-Agent line in
     * "Name:value" form.
     */
    private String[] mHeaders;
    private XsApi mHttpApi;
    /**
     * Built once in the constructor and read through its getters on every depository-group call.
     * The mrt, dev_type, version, version_name and sor_code values all come from here.
     */
    private FormBase mBaseReq;
    /**
     * Base URL for the depository group only. The linked-group methods ignore it and pass their
     * own host constants.
     */
    private String mHost;

    private XsHttpUtil(Application context) {
        // http.agent is the platform's default user agent string. If the property is absent,
        // string concatenation puts the text null after the colon.
        String header = "User-Agent:" + System.getProperty("http.agent");
        mHost = Const.SERVER_API_URL;
        mHeaders = new String[]{header};

        // Must be filled before any request method runs, since every depository call reads these
        // fields through mBaseReq's getters.
        mBaseReq = createBaseParameters(context);
        // HttpProxy supplies the XsApi implementation. Every call below gives it the host and
        // headers first and then the form values by position.
        mHttpApi = HttpProxy.getInstance().create(XsApi.class);
    }

    /**
     * Fills the fields that every depository request repeats. Version is the numeric version code
     * and version_name the version name, both made into strings with String.valueOf. The dev_type,
     * sor_code and mrt values are fixed literals.
     */
    private FormBase createBaseParameters(Application context) {
        FormBase baseReq = new FormBase();
        baseReq.setDev_type("Android");
        baseReq.setVersion(String.valueOf(PackageUtil.getVersionCode(context)));
        baseReq.setVersion_name(String.valueOf(PackageUtil.getVersion(context)));
        baseReq.setSor_code("633000000");
        baseReq.setMrt("mrt");

        return baseReq;
    }

    /***
     ************************************存管********************************************
     *********************************************************************************************
     **********************************************************************************************/
    public XsHttp<CunGuanAccountStatusQueryModel> queryAccountStatus(RequestData requestParameter) {
        // Logs the simple class name and the method name at index 2 of the current thread's stack
        // trace, giving one trace line per request built.
        LogUtil.i(getClass().getSimpleName(), Thread.currentThread().getStackTrace()[2].getMethodName());
        // RequestModelNew supplies the request data type, the response data type and the data
        // payload from the caller's RequestData. Only those three values are read from it.
        RequestModelNew params = new RequestModelNew(requestParameter);
        // Argument order is host, headers, mrt, request data type, response data type, dev_type,
        // version, version_name, sor_code, data. It must line up with the XsApi method's
        // parameters, and every depository-group method below repeats this exact order.
        return mHttpApi.queryAccountStatus(mHost, mHeaders, mBaseReq.getMrt(),
                params.getRequestDataType(),
                params.getResponseDataType(), mBaseReq.getDev_type(),
                mBaseReq.getVersion(), mBaseReq.getVersion_name(), mBaseReq.getSor_code(),
                params.getData());
    }

    /**
     * Same build path as queryAccountStatus; only the XsApi endpoint and the result type,
     * DepositoryCreateAccountResultModel, differ.
     */
    public XsHttp<DepositoryCreateAccountResultModel> createAccount(RequestData requestParameter) {
        LogUtil.i(getClass().getSimpleName(), Thread.currentThread().getStackTrace()[2].getMethodName());
        RequestModelNew params = new RequestModelNew(requestParameter);
        return mHttpApi.createAccount(mHost, mHeaders, mBaseReq.getMrt(),
                params.getRequestDataType(),
                params.getResponseDataType(), mBaseReq.getDev_type(),
                mBaseReq.getVersion(), mBaseReq.getVersion_name(), mBaseReq.getSor_code(),
                params.getData());
    }

    /**
     * Recharge request, built like the other depository calls, with the response parsed into
     * Cg_RechargeModel.
     */
    public XsHttp<Cg_RechargeModel> cunguanRecharge(RequestData requestParameter) {
        LogUtil.i(getClass().getSimpleName(), Thread.currentThread().getStackTrace()[2].getMethodName());
        RequestModelNew params = new RequestModelNew(requestParameter);
        return mHttpApi.cunguanRecharge(mHost, mHeaders, mBaseReq.getMrt(),
                params.getRequestDataType(),
                params.getResponseDataType(), mBaseReq.getDev_type(),
                mBaseReq.getVersion(), mBaseReq.getVersion_name(), mBaseReq.getSor_code(),
                params.getData());
    }

    public XsHttp<Cg_WithdrawModel> cunguanWithdraw(RequestData requestParameter) {
        LogUtil.i(getClass().getSimpleName(), Thread.currentThread().getStackTrace()[2].getMethodName());
        RequestModelNew params = new RequestModelNew(requestParameter);
        return mHttpApi.cunguanWithdraw(mHost, mHeaders, mBaseReq.getMrt(),
                params.getRequestDataType(),
                params.getResponseDataType(), mBaseReq.getDev_type(),
                mBaseReq.getVersion(), mBaseReq.getVersion_name(), mBaseReq.getSor_code(),
                params.getData());
    }

    /**
     * Reads the withdrawal configuration. Because mBaseReq holds only fixed fields, any
     * endpoint-specific value has to travel inside the RequestData passed here.
     */
    public XsHttp<Cg_WithDrawConfigModel> getWithDrawConfig(RequestData requestParameter) {
        LogUtil.i(getClass().getSimpleName(), Thread.currentThread().getStackTrace()[2].getMethodName());
        RequestModelNew params = new RequestModelNew(requestParameter);
        return mHttpApi.getWithDrawConfig(mHost, mHeaders, mBaseReq.getMrt(),
                params.getRequestDataType(),
                params.getResponseDataType(), mBaseReq.getDev_type(),
                mBaseReq.getVersion(), mBaseReq.getVersion_name(), mBaseReq.getSor_code(),
                params.getData());
    }

    /**
     * A new RequestModelNew is built on each call, so nothing from one call's data carries into
     * the next.
     */
    public XsHttp<DepositoryAccountInfoResultModel> fetchDepositoryAccountInfo(RequestData requestParameter) {
        LogUtil.i(getClass().getSimpleName(), Thread.currentThread().getStackTrace()[2].getMethodName());
        RequestModelNew params = new RequestModelNew(requestParameter);
        return mHttpApi.fetchDepositoryAccountInfo(mHost, mHeaders, mBaseReq.getMrt(),
                params.getRequestDataType(),
                params.getResponseDataType(), mBaseReq.getDev_type(),
                mBaseReq.getVersion(), mBaseReq.getVersion_name(), mBaseReq.getSor_code(),
                params.getData());
    }

    /**
     * This endpoint and several below return the general ResponseModel rather than a dedicated
     * result model.
     */
    public XsHttp<ResponseModel> changeMobile(RequestData requestParameter) {
        LogUtil.i(getClass().getSimpleName(), Thread.currentThread().getStackTrace()[2].getMethodName());
        RequestModelNew params = new RequestModelNew(requestParameter);
        return mHttpApi.changeMobile(mHost, mHeaders, mBaseReq.getMrt(),
                params.getRequestDataType(),
                params.getResponseDataType(), mBaseReq.getDev_type(),
                mBaseReq.getVersion(), mBaseReq.getVersion_name(), mBaseReq.getSor_code(),
                params.getData());
    }

    //获取验证码
    public XsHttp<ResponseModel> getCode(RequestData requestParameter) {
        LogUtil.i(getClass().getSimpleName(), Thread.currentThread().getStackTrace()[2].getMethodName());
        RequestModelNew params = new RequestModelNew(requestParameter);
        return mHttpApi.getCode(mHost, mHeaders, mBaseReq.getMrt(),
                params.getRequestDataType(),
                params.getResponseDataType(), mBaseReq.getDev_type(),
                mBaseReq.getVersion(), mBaseReq.getVersion_name(), mBaseReq.getSor_code(),
                params.getData());
    }

    //解绑银行卡接口
    public XsHttp<ResponseModel> unbindBankCard(RequestData requestParameter) {
        LogUtil.i(getClass().getSimpleName(), Thread.currentThread().getStackTrace()[2].getMethodName());
        RequestModelNew params = new RequestModelNew(requestParameter);
        return mHttpApi.unbindBankCard(mHost, mHeaders, mBaseReq.getMrt(),
                params.getRequestDataType(),
                params.getResponseDataType(), mBaseReq.getDev_type(),
                mBaseReq.getVersion(), mBaseReq.getVersion_name(), mBaseReq.getSor_code(),
                params.getData());
    }

    //获取银行卡信息
    public XsHttp<BankCardTypeModel> fetchBankCardAttribution(RequestData requestParameter) {
        LogUtil.i(getClass().getSimpleName(), Thread.currentThread().getStackTrace()[2].getMethodName());
        RequestModelNew params = new RequestModelNew(requestParameter);
        return mHttpApi.fetchBankCardAttribution(mHost, mHeaders, mBaseReq.getMrt(),
                params.getRequestDataType(),
                params.getResponseDataType(), mBaseReq.getDev_type(),
                mBaseReq.getVersion(), mBaseReq.getVersion_name(), mBaseReq.getSor_code(),
                params.getData());
    }

    /** 重置交易密码接口 */
    public XsHttp<DepositoryResetTransactionPwdModel> fetchResetTransactionPwdUrl(RequestData requestParameter) {
        LogUtil.i(getClass().getSimpleName(), Thread.currentThread().getStackTrace()[2].getMethodName());
        RequestModelNew params = new RequestModelNew(requestParameter);
        return mHttpApi.fetchResetTransactionPwdUrl(mHost, mHeaders, mBaseReq.getMrt(),
                params.getRequestDataType(),
                params.getResponseDataType(), mBaseReq.getDev_type(),
                mBaseReq.getVersion(), mBaseReq.getVersion_name(), mBaseReq.getSor_code(),
                params.getData());
    }

    /** 获取交易密码状态 */
    public XsHttp<DepositoryTransactionPwdQueryModel> queryTransactionPwdStatus(RequestData requestParameter) {
        LogUtil.i(getClass().getSimpleName(), Thread.currentThread().getStackTrace()[2].getMethodName());
        RequestModelNew params = new RequestModelNew(requestParameter);
        return mHttpApi.queryTransactionPwdStatus(mHost, mHeaders, mBaseReq.getMrt(),
                params.getRequestDataType(),
                params.getResponseDataType(), mBaseReq.getDev_type(),
                mBaseReq.getVersion(), mBaseReq.getVersion_name(), mBaseReq.getSor_code(),
                params.getData());
    }

    /**
     * 获取免密协议签约授权Url
     */
    public XsHttp<DepositoryGetBusinessAuthUrlModel> getBusinessAuthUrl(RequestData requestParameter) {
        LogUtil.i(getClass().getSimpleName(), Thread.currentThread().getStackTrace()[2].getMethodName());
        RequestModelNew params = new RequestModelNew(requestParameter);
        return mHttpApi.getBusinessAuthUrl(mHost, mHeaders, mBaseReq.getMrt(),
                params.getRequestDataType(),
                params.getResponseDataType(), mBaseReq.getDev_type(),
                mBaseReq.getVersion(), mBaseReq.getVersion_name(), mBaseReq.getSor_code(),
                params.getData());
    }

    /**
     * 获取转账付费协议签约授权Url
     */
    public XsHttp<DepositoryGetTransferFeeUrlModel> getTransferFeeSignUrl(RequestData requestParameter) {
        LogUtil.i(getClass().getSimpleName(), Thread.currentThread().getStackTrace()[2].getMethodName());
        RequestModelNew params = new RequestModelNew(requestParameter);
        return mHttpApi.getTransferFeeSignUrl(mHost, mHeaders, mBaseReq.getMrt(),
                params.getRequestDataType(),
                params.getResponseDataType(), mBaseReq.getDev_type(),
                mBaseReq.getVersion(), mBaseReq.getVersion_name(), mBaseReq.getSor_code(),
                params.getData());
    }

    /**
     * 签约代偿授权
     */
    public XsHttp<DepositoryUrlResultModel> signAutoTightness(RequestData requestParameter) {
        // signAutoTightness and signBorrower share DepositoryUrlResultModel as their result type.
        LogUtil.i(getClass().getSimpleName(), Thread.currentThread().getStackTrace()[2].getMethodName());
        RequestModelNew params = new RequestModelNew(requestParameter);
        return mHttpApi.signAutoTightness(mHost, mHeaders, mBaseReq.getMrt(),
                params.getRequestDataType(),
                params.getResponseDataType(), mBaseReq.getDev_type(),
                mBaseReq.getVersion(), mBaseReq.getVersion_name(), mBaseReq.getSor_code(),
                params.getData());
    }

    /**
     * 签约借款人授权
     */
    public XsHttp<DepositoryUrlResultModel> signBorrower(RequestData requestParameter) {
        LogUtil.i(getClass().getSimpleName(), Thread.currentThread().getStackTrace()[2].getMethodName());
        RequestModelNew params = new RequestModelNew(requestParameter);
        return mHttpApi.signBorrower(mHost, mHeaders, mBaseReq.getMrt(),
                params.getRequestDataType(),
                params.getResponseDataType(), mBaseReq.getDev_type(),
                mBaseReq.getVersion(), mBaseReq.getVersion_name(), mBaseReq.getSor_code(),
                params.getData());
    }


    /***
     ************************************联动接口********************************************
     *********************************************************************************************
     **********************************************************************************************/
    /**
     * 会员费查询接口
     */
    public XsSpecialHttp<GoldsFeeResultModel> fetchGoldsMembershipFeeResult(XiaoshuGoldsReq request){
        // Unlike the depository group, this uses neither FormBase fields nor mHost: the whole
        // request travels as one string value.
        LogUtil.i(getClass().getSimpleName(), Thread.currentThread().getStackTrace()[2].getMethodName());
        // Serialized with a fresh default Gson instance on every call.
        String temp = new Gson().toJson(request);
        LogUtil.d(getClass().getSimpleName(), "请求参数：" + temp);
        try {
            // Encrypted with the fee key constant. fetchGoldsCheckFeeResult uses the same key, and
            // fetchGoldsCheckReport uses a separate report key.
            temp = CryptAES.AES_Encrypt(Const.GOLDS_FEE_AES_KEY, temp);//AES加密参数
            LogUtil.d(getClass().getSimpleName(), "请求参数加密：" + temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent to XIAOSHU_GOLDS_HOST with the shared User-Agent header and the encrypted string as
        // the only form value.
        return mHttpApi.fetchGoldsMembershipFeeResult(Const.XIAOSHU_GOLDS_HOST, mHeaders, temp);
    }

    /**
     * 会员费网关支付
     */
    public XsSpecialHttp<GoldsPayFreeResult> fetchGoldsPayLinek(GoldsPayFreeReq request) {
        // The only linked-group call that skips JSON serialization, encryption and the trace log.
        // The evn and c fields of the request go straight through to the GOLODS_ACCURATE_PAY
        // address.
        return mHttpApi.fetchGoldsPayLinek(Const.GOLODS_ACCURATE_PAY,mHeaders, request.evn, request.c);
    }

    /**
     * 会员费网关回执接口
     */
    public XsSpecialHttp<GoldsFeeResultModel> fetchGoldsCheckFeeResult(XiaoshuGoldsReq request){
        // Same steps, AES key and host as fetchGoldsMembershipFeeResult; only the XsApi endpoint
        // differs.
        LogUtil.i(getClass().getSimpleName(), Thread.currentThread().getStackTrace()[2].getMethodName());
        String temp = new Gson().toJson(request);
        LogUtil.d(getClass().getSimpleName(), "请求参数：" + temp);
        try {
            temp = CryptAES.AES_Encrypt(Const.GOLDS_FEE_AES_KEY, temp);//AES加密参数
            LogUtil.d(getClass().getSimpleName(), "请求参数加密：" + temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mHttpApi.fetchGoldsCheckFeeResult(Const.XIAOSHU_GOLDS_HOST, mHeaders, temp);
    }

    /**
     * 借贷报备查询接口
     */
    public XsSpecialHttp<GoldsReportResultModel> fetchGoldsCheckReport(XiaoshuGoldsReq request){
        // Returns GoldsReportResultModel instead of GoldsFeeResultModel but otherwise follows the
        // fee query's serialize, encrypt and send path.
        LogUtil.i(getClass().getSimpleName(), Thread.currentThread().getStackTrace()[2].getMethodName());
        String temp = new Gson().toJson(request);
        LogUtil.d(getClass().getSimpleName(), "请求参数：" + temp);
        try {
            // Uses GOLDS_REPORT_AES_KEY, making this the one encrypted call that does not use the
            // fee key.
            temp = CryptAES.AES_Encrypt(Const.GOLDS_REPORT_AES_KEY, temp);//AES加密参数
            LogUtil.d(getClass().getSimpleName(), "请求参数加密：" + temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same host and header as the two fee calls; only the endpoint and the key used to build
        // the body differ.
        return mHttpApi.fetchGoldsCheckReport(Const.XIAOSHU_GOLDS_HOST, mHeaders, temp);
    }
}
