package com.caltetra.qfq.utils.businessHelper;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.caltetra.qfq.model.ResponseModel;

/**
 * 功能描述：字符串专用处理类
 */

public class StringHelper {

    public static String getShowErr(ResponseModel model){
        if(model != null && !TextUtils.isEmpty(model.getShow_err())){
            return model.getShow_err();
        }else{
            return "网络不稳定，请稍后再试...";
        }
    }

    public static ResponseModel checkShowErr(@NonNull ResponseModel model){
        if(model != null && TextUtils.isEmpty(model.getShow_err())){
            model.setShow_err("网络不稳定，请稍后再试...");
        }
        return model;
    }
}
