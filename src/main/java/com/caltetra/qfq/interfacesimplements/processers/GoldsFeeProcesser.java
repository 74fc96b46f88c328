/*
 * Fetches a fee-check result with a standalone holder that, unlike the base-class processers, adds
 * no stored credentials; setRequestData, setContext and setCallBack must all run before execute
 * sends the request.
 */
package com.caltetra.qfq.interfacesimplements.processers;

import android.content.Context;

import com.fenvito.melo.http.interfaces.HttpCallback;
import com.caltetra.qfq.model.GoldsFeeResultModel;
import com.caltetra.qfq.model.requestModel.XiaoshuGoldsReq;
import com.caltetra.qfq.server.newHttp.XsHttpUtil;

public class GoldsFeeProcesser {

    /**
     * Sent as given, with no credentials added.
     */
    private XiaoshuGoldsReq mRequestData;
    /**
     * Used only to obtain the HTTP utility instance in execute.
     */
    private Context mContext;
    private HttpCallback<GoldsFeeResultModel> mCallBack;

    public void execute(){
        // Every field is read here, so a missing setter call leaves a null in the request chain.
        XsHttpUtil.getInstance(mContext).fetchGoldsCheckFeeResult(mRequestData).callback(mCallBack).execute();
    }

    public void setRequestData(XiaoshuGoldsReq requestData) {
        this.mRequestData = requestData;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setCallBack(HttpCallback<GoldsFeeResultModel> mCallBack) {
        this.mCallBack = mCallBack;
    }
}
