/*
 * Contract for uploading longitude, latitude, province and city, with the result reported through
 * DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface UpLoadLoacationInter {
    void upLoadLocationInfo(Context context,double longitude,double latitude,String province,String city,DataCallBack dataCallBack);
}
