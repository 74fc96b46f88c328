/*
 * Contract for uploading an image file tagged with a certificate type, with the result returned
 * through DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface UploadImageNew {
    void uploadImage(Context context,String filePath,String certType,DataCallBack dataCallBack);
}
