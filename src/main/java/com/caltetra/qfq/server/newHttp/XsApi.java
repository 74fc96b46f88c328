/*
 * Declares the client's remote endpoints as annotated interface methods, each returning a request
 * object rather than a result. Sixteen POST methods share one parameter layout and return XsHttp.
 * XsHttp's execute reads the i_type field as an int, finds the RequestData field, moves the URL
 * path into its act and encrypts its JSON with that type. Its onSuccess later decrypts the reply
 * with the same type. Four GET methods carry @Cookie and return XsSpecialHttp with short field
 * lists. Every method takes a host and a header array on each call.
 */
package com.caltetra.qfq.server.newHttp;

import com.fenvito.melo.http.annotations.Api;
import com.fenvito.melo.http.annotations.Cookie;
import com.fenvito.melo.http.annotations.Field;
import com.fenvito.melo.http.annotations.Headers;
import com.fenvito.melo.http.annotations.Host;
import com.fenvito.melo.http.annotations.RequestType;
import com.fenvito.melo.http.annotations.Timeout;
import com.fenvito.melo.http.enums.RequestTypes;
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
import com.caltetra.qfq.model.GoldsPayFreeResult;
import com.caltetra.qfq.model.GoldsReportResultModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.model.requestModel.RequestData;

import java.util.concurrent.TimeUnit;

@Host("https://mapi.example/mapi/index.php")
@Timeout(timeout = 30, timeUnit = TimeUnit.SECONDS)
public interface XsApi {
    /**
     * The ten-parameter layout starts here and repeats unchanged through unbindBankCard: host,
     * header array, seven string fields, then requestData. i_type must parse as an int, because
     * XsHttp passes Integer.parseInt of it to both encrypt and decrypt. For example, "2" becomes
     * iType 2, while a non-numeric value makes execute throw NumberFormatException before anything
     * is sent.
     */
    @Api("j_depository_create_account")
    @RequestType(RequestTypes.POST)
    XsHttp<DepositoryCreateAccountResultModel> createAccount(
            @Host String host,
            @Headers String[] patchedHeaders,
            @Field("mrt") String apiVersion,
            @Field("i_type") String i_type,
            @Field("r_type") String rType,
            @Field("dev_type") String devType,
            @Field("version") String version,
            @Field("version_name") String versionName,
            @Field("sor_code") String sorCode,
            @Field("requestData") RequestData requestData);

    /**
     * Returns a bare ResponseModel, as getCode and unbindBankCard do, so the caller receives no
     * endpoint-specific model type.
     */
    @Api("j_depository_change_mobile")
    @RequestType(RequestTypes.POST)
    XsHttp<ResponseModel> changeMobile(
            @Host String host,
            @Headers String[] patchedHeaders,
            @Field("mrt") String apiVersion,
            @Field("i_type") String i_type,
            @Field("r_type") String rType,
            @Field("dev_type") String devType,
            @Field("version") String version,
            @Field("version_name") String versionName,
            @Field("sor_code") String sorCode,
            @Field("requestData") RequestData requestData);

    /**
     * requestData is the only RequestData-typed parameter, so XsHttp's scan of the fields finds
     * exactly this one. XsHttp sets its act, serialises it with Gson, and replaces it under the
     * same key with the encrypted string.
     */
    @Api("j_depository_send_verify_code")
    @RequestType(RequestTypes.POST)
    XsHttp<ResponseModel> getCode(
            @Host String host,
            @Headers String[] patchedHeaders,
            @Field("mrt") String apiVersion,
            @Field("i_type") String i_type,
            @Field("r_type") String rType,
            @Field("dev_type") String devType,
            @Field("version") String version,
            @Field("version_name") String versionName,
            @Field("sor_code") String sorCode,
            @Field("requestData") RequestData requestData);

    /**
     * XsHttp.onSuccess decrypts the reply with the i_type given here before handing the text to
     * BaseHttp, so one i_type governs both directions of the call.
     */
    @Api("j_depository_set_password")
    @RequestType(RequestTypes.POST)
    XsHttp<DepositoryResetTransactionPwdModel> fetchResetTransactionPwdUrl(
            @Host String host,
            @Headers String[] patchedHeaders,
            @Field("mrt") String apiVersion,
            @Field("i_type") String i_type,
            @Field("r_type") String rType,
            @Field("dev_type") String devType,
            @Field("version") String version,
            @Field("version_name") String versionName,
            @Field("sor_code") String sorCode,
            @Field("requestData") RequestData requestData);

    /**
     * Returns DepositoryUrlResultModel, the same type as signBorrower, so one handler expecting
     * that model can serve both replies.
     */
    @Api("j_depository_sign_automatic_tightness")
    @RequestType(RequestTypes.POST)
    XsHttp<DepositoryUrlResultModel> signAutoTightness(
            @Host String host,
            @Headers String[] patchedHeaders,
            @Field("mrt") String apiVersion,
            @Field("i_type") String i_type,
            @Field("r_type") String rType,
            @Field("dev_type") String devType,
            @Field("version") String version,
            @Field("version_name") String versionName,
            @Field("sor_code") String sorCode,
            @Field("requestData") RequestData requestData);

    /**
     * Transport failures on this and every XsHttp call pass through ExceptionHepler.convert. A
     * callback sees XsTimeoutException for socket or concurrent timeouts, and XsNetworkException
     * for unknown-host, connect, socket or EOF errors.
     */
    @Api("j_depository_sign_transfer")
    @RequestType(RequestTypes.POST)
    XsHttp<DepositoryGetTransferFeeUrlModel> getTransferFeeSignUrl(
            @Host String host,
            @Headers String[] patchedHeaders,
            @Field("mrt") String apiVersion,
            @Field("i_type") String i_type,
            @Field("r_type") String rType,
            @Field("dev_type") String devType,
            @Field("version") String version,
            @Field("version_name") String versionName,
            @Field("sor_code") String sorCode,
            @Field("requestData") RequestData requestData);

    /**
     * XsHttp clears the URL path after copying it into act, so the operation name travels inside
     * the encrypted requestData rather than in the address the request goes to.
     */
    @Api("j_depository_sign_authorization")
    @RequestType(RequestTypes.POST)
    XsHttp<DepositoryGetBusinessAuthUrlModel> getBusinessAuthUrl(
            @Host String host,
            @Headers String[] patchedHeaders,
            @Field("mrt") String apiVersion,
            @Field("i_type") String i_type,
            @Field("r_type") String rType,
            @Field("dev_type") String devType,
            @Field("version") String version,
            @Field("version_name") String versionName,
            @Field("sor_code") String sorCode,
            @Field("requestData") RequestData requestData);

    @Api("j_depository_sign_borrower")
    @RequestType(RequestTypes.POST)
    XsHttp<DepositoryUrlResultModel> signBorrower(
            @Host String host,
            @Headers String[] patchedHeaders,
            @Field("mrt") String apiVersion,
            @Field("i_type") String i_type,
            @Field("r_type") String rType,
            @Field("dev_type") String devType,
            @Field("version") String version,
            @Field("version_name") String versionName,
            @Field("sor_code") String sorCode,
            @Field("requestData") RequestData requestData);

    /**
     * XsHttp rewrites only the RequestData entry and leaves the other seven fields as the caller
     * passed them.
     */
    @Api("j_depository_withdraw_config")
    @RequestType(RequestTypes.POST)
    XsHttp<Cg_WithDrawConfigModel> getWithDrawConfig(
            @Host String host,
            @Headers String[] patchedHeaders,
            @Field("mrt") String apiVersion,
            @Field("i_type") String i_type,
            @Field("r_type") String rType,
            @Field("dev_type") String devType,
            @Field("version") String version,
            @Field("version_name") String versionName,
            @Field("sor_code") String sorCode,
            @Field("requestData") RequestData requestData);

    /**
     * Returns Cg_WithdrawModel, a different type from the Cg_WithDrawConfigModel of
     * getWithDrawConfig despite the similar spelling.
     */
    @Api("j_depository_withdraw")
    @RequestType(RequestTypes.POST)
    XsHttp<Cg_WithdrawModel> cunguanWithdraw(
            @Host String host,
            @Headers String[] patchedHeaders,
            @Field("mrt") String apiVersion,
            @Field("i_type") String i_type,
            @Field("r_type") String rType,
            @Field("dev_type") String devType,
            @Field("version") String version,
            @Field("version_name") String versionName,
            @Field("sor_code") String sorCode,
            @Field("requestData") RequestData requestData);

    /**
     * As with every POST method here, the header array is supplied per call, so each request
     * carries whatever headers the caller patches in.
     */
    @Api("j_depository_recharge")
    @RequestType(RequestTypes.POST)
    XsHttp<Cg_RechargeModel> cunguanRecharge(
            @Host String host,
            @Headers String[] patchedHeaders,
            @Field("mrt") String apiVersion,
            @Field("i_type") String i_type,
            @Field("r_type") String rType,
            @Field("dev_type") String devType,
            @Field("version") String version,
            @Field("version_name") String versionName,
            @Field("sor_code") String sorCode,
            @Field("requestData") RequestData requestData);

    @Api("j_depository_query_account")
    @RequestType(RequestTypes.POST)
    XsHttp<DepositoryAccountInfoResultModel> fetchDepositoryAccountInfo(
            @Host String host,
            @Headers String[] patchedHeaders,
            @Field("mrt") String apiVersion,
            @Field("i_type") String i_type,
            @Field("r_type") String rType,
            @Field("dev_type") String devType,
            @Field("version") String version,
            @Field("version_name") String versionName,
            @Field("sor_code") String sorCode,
            @Field("requestData") RequestData requestData);

    @Api("j_depository_query_set_password")
    @RequestType(RequestTypes.POST)
    XsHttp<DepositoryTransactionPwdQueryModel> queryTransactionPwdStatus(
            @Host String host,
            @Headers String[] patchedHeaders,
            @Field("mrt") String apiVersion,
            @Field("i_type") String i_type,
            @Field("r_type") String rType,
            @Field("dev_type") String devType,
            @Field("version") String version,
            @Field("version_name") String versionName,
            @Field("sor_code") String sorCode,
            @Field("requestData") RequestData requestData);

    /**
     * The mrt field carries the apiVersion argument; keep that name mismatch in mind when matching
     * parameters to fields.
     */
    @Api("j_depository_query_create_account")
    @RequestType(RequestTypes.POST)
    XsHttp<CunGuanAccountStatusQueryModel> queryAccountStatus(
            @Host String host,
            @Headers String[] patchedHeaders,
            @Field("mrt") String apiVersion,
            @Field("i_type") String i_type,
            @Field("r_type") String rType,
            @Field("dev_type") String devType,
            @Field("version") String version,
            @Field("version_name") String versionName,
            @Field("sor_code") String sorCode,
            @Field("requestData") RequestData requestData);

    @Api("l_uc_check_bankfromcard")
    @RequestType(RequestTypes.POST)
    XsHttp<BankCardTypeModel> fetchBankCardAttribution(
            @Host String host,
            @Headers String[] patchedHeaders,
            @Field("mrt") String apiVersion,
            @Field("i_type") String i_type,
            @Field("r_type") String rType,
            @Field("dev_type") String devType,
            @Field("version") String version,
            @Field("version_name") String versionName,
            @Field("sor_code") String sorCode,
            @Field("requestData") RequestData requestData);

    @Api("j_depository_unbind_bank")
    @RequestType(RequestTypes.POST)
    XsHttp<ResponseModel> unbindBankCard(
            @Host String host,
            @Headers String[] patchedHeaders,
            @Field("mrt") String apiVersion,
            @Field("i_type") String i_type,
            @Field("r_type") String rType,
            @Field("dev_type") String devType,
            @Field("version") String version,
            @Field("version_name") String versionName,
            @Field("sor_code") String sorCode,
            @Field("requestData") RequestData requestData);

    @Api("gapi/medical/lists")
    @Cookie()
    @RequestType(RequestTypes.GET)
    XsSpecialHttp<GoldsReportResultModel> fetchGoldsCheckReport(@Host String host,
                                                                            @Headers String[] patchedHeaders,
                                                                            @Field("det") String det);

    @Api("home/pay/zkd_tonglianh5")
    @Cookie()
    @RequestType(RequestTypes.GET)
    XsSpecialHttp<GoldsFeeResultModel> fetchGoldsCheckFeeResult(@Host String host,
                                                                                @Headers String[] patchedHeaders,
                                                                                @Field("token") String token);

    /**
     * Matches fetchGoldsCheckFeeResult in every annotation and parameter, so the two differ only
     * in the method name the caller picks.
     */
    @Api("home/pay/zkd_tonglianh5")
    @Cookie()
    @RequestType(RequestTypes.GET)
    XsSpecialHttp<GoldsFeeResultModel> fetchGoldsMembershipFeeResult(@Host String host,
                                                                                     @Headers String[] patchedHeaders,
                                                                                     @Field("token") String token);

    /**
     * The only method with int fields: evn and c are passed as ints. The reply type
     * GoldsPayFreeResult lacks the Model suffix used elsewhere.
     */
    @Api("home/index/accurate.html")
    @Cookie()
    @RequestType(RequestTypes.GET)
    XsSpecialHttp<GoldsPayFreeResult> fetchGoldsPayLinek(@Host String host,
                                                                         @Headers String[] patchedHeaders,
                                                                         @Field("evn") int evn,
                                                                         @Field("c") int c);

}
