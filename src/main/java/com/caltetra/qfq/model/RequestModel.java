/*
 * Wraps outgoing request data with int codes for the request data type, the response data type and
 * the request method. The Object constructor may add a stored global token to the data map before
 * keeping it.
 */
package com.caltetra.qfq.model;

import com.caltetra.qfq.application.WFQApplication;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class RequestModel {

    /**
     * New requests start with both data types set to 4 and the method set to 1, and keep those
     * values unless a setter changes them.
     */
    private int mRequestDataType = 4;
    private int mResponseDataType = 4;
    private int mRequestMethod = 1;

    private Object mData = null;

    /**
     * 使用默认的dataType
     */
    public RequestModel() {
    }

    /**
     * 使用默认的dataType；数据含 "email" 时附带保存的 global_token
     */
    public RequestModel(Object t) {
        // If t is not a Map, the cast throws and the exception is caught here. The same happens
        // for a null t, which fails at containsKey.
        try {
            if (((Map) t).containsKey("email")) {
                // When t is a Map with an email key but not a HashMap, the second cast throws, so
                // no token is added. Otherwise the token is written into the caller's own map, not
                // into a copy.
                LogUtil.e("VV","put  global_token");
                ((HashMap) t).put("global_token", PreferenceUtils.getString(WFQApplication.mContext, "global_token", ""));
            }
        } catch (Exception e) {
            // Whatever fails above, the exception is printed and t is still kept as the data.
            e.printStackTrace();
        }
        mData = t;
    }

    /**
     * For an argument of static type Map<String, String>, Java picks this more specific overload,
     * so no token is added. A raw HashMap or a HashMap<String, Object> goes to the Object
     * constructor instead.
     */
    public RequestModel(Map<String, String> params) {
        mData = params;
    }

    public Object getmData() {
        return mData;
    }

    public void setmData(Object mData) {
        this.mData = mData;
    }

    public int getmRequestDataType() {
        return mRequestDataType;
    }

    public void setmRequestDataType(int mRequestDataType) {
        this.mRequestDataType = mRequestDataType;
    }

    public int getmResponseDataType() {
        return mResponseDataType;
    }

    public void setmResponseDataType(int mResponseDataType) {
        this.mResponseDataType = mResponseDataType;
    }

    public int getmRequestMethod() {
        return mRequestMethod;
    }

    public void setmRequestMethod(int mRequestMethod) {
        this.mRequestMethod = mRequestMethod;
    }
}
