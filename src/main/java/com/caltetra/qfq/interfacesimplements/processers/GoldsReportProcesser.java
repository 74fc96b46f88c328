/*
 * Fetches a check report: a standalone holder gets its request, context and callback through
 * setters, and execute sends the request unchanged to the HTTP utility, so all three setters must
 * run first.
 */
package com.caltetra.qfq.interfacesimplements.processers;

import android.content.Context;

import com.fenvito.melo.http.interfaces.HttpCallback;
import com.caltetra.qfq.model.GoldsReportResultModel;
import com.caltetra.qfq.model.requestModel.XiaoshuGoldsReq;
import com.caltetra.qfq.server.newHttp.XsHttpUtil;

public class GoldsReportProcesser {

    /**
     * Sent without any stored credentials added.
     */
    private XiaoshuGoldsReq mRequestData;
    /**
     * Only used to look up the HTTP utility instance.
     */
    private Context mContext;
    private HttpCallback<GoldsReportResultModel> mCallBack;


    public void execute(){
        // Every field is read here, so a setter skipped before execute leaves a null in the call.
        XsHttpUtil.getInstance(mContext).fetchGoldsCheckReport(mRequestData).callback(mCallBack).execute();
    }

    public void setRequestData(XiaoshuGoldsReq requestData) {
        this.mRequestData = requestData;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setCallBack(HttpCallback<GoldsReportResultModel> mCallBack) {
        this.mCallBack = mCallBack;
    }

}
