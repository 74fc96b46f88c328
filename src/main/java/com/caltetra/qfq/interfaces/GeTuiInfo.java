/*
 * Uploads push-service user info held in a RequestModel and reports the outcome through
 * DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

import com.caltetra.qfq.model.RequestModel;

/**
 * 个推基本信息上传
 */
public interface GeTuiInfo {
    void getUserInfo(Context context, RequestModel requestModel, DataCallBack dataCallBack);
}
