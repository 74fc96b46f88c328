/*
 * Fetches a payment link for the Golds request: request data, context and callback are supplied
 * through setters, and execute passes them unchanged to the HTTP utility, so every setter must run
 * first.
 */
package com.caltetra.qfq.interfacesimplements.processers;

import android.content.Context;

import com.fenvito.melo.http.interfaces.HttpCallback;
import com.caltetra.qfq.model.GoldsPayFreeReq;
import com.caltetra.qfq.model.GoldsPayFreeResult;
import com.caltetra.qfq.server.newHttp.XsHttpUtil;

public class GoldsPayFreeProcesser {

    /**
     * Forwarded unchanged, with no stored credentials added.
     */
    private GoldsPayFreeReq mRequestData;
    /**
     * Needed only to get the HTTP utility instance.
     */
    private Context mContext;
    private HttpCallback<GoldsPayFreeResult> mCallBack;

    public void execute(){
        // Reads all three fields, so any one left unset becomes a null in the request chain.
        XsHttpUtil.getInstance(mContext).fetchGoldsPayLinek(mRequestData).callback(mCallBack).execute();
    }

    public void setRequestData(GoldsPayFreeReq requestData) {
        this.mRequestData = requestData;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setCallBack(HttpCallback<GoldsPayFreeResult> mCallBack) {
        this.mCallBack = mCallBack;
    }
}
