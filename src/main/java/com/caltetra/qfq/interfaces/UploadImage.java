/*
 * Contract for uploading an image from a path with a resolution string, with the result returned
 * through a callback.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface UploadImage {
    void uploadImage(Context context,String path,String resolution,DataCallBack dataCallBack);
}
