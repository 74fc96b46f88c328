/*
 * Typed request wrapper whose data must be a RequestData subtype. Its data-type codes are the
 * strings "4", built from String.valueOf, and no token injection happens here.
 */
package com.caltetra.qfq.model;

import com.caltetra.qfq.model.requestModel.RequestData;

public class RequestModelNew<T extends RequestData> {

    private String mRequestDataType = String.valueOf(4);
    private String mResponseDataType = String.valueOf(4);


    /**
     * Null after the no-argument constructor until setData is called.
     */
    private T mData ;

    public RequestModelNew() {
    }

    public RequestModelNew(T data) {
        this.mData = data;
    }

    public String getRequestDataType() {
        return mRequestDataType;
    }

    public void setRequestDataType(String mRequestDataType) {
        this.mRequestDataType = mRequestDataType;
    }

    public String getResponseDataType() {
        return mResponseDataType;
    }

    public void setResponseDataType(String mResponseDataType) {
        this.mResponseDataType = mResponseDataType;
    }

    public T getData() {
        return mData;
    }

    public void setData(T mData) {
        this.mData = mData;
    }
}
