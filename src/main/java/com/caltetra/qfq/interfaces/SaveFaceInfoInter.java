package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface SaveFaceInfoInter {
    /** 保存人脸信息
     * @param context
     * @param type
     * @param bizToken
     * @param image
     * @param dataCallBack
     */
    void saveFaceInfo(Context context,String type,String bizToken,String image,DataCallBack dataCallBack);
}
