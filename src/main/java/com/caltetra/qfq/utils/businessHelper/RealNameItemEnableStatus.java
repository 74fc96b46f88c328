package com.caltetra.qfq.utils.businessHelper;

import com.caltetra.qfq.model.RealNameImageItemModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RealNameItemEnableStatus implements Serializable {
    private boolean nameEnable;
    private boolean idcardNumEnable;
    private HashMap<RealNameImageItemModel.ITEM_TAG, Boolean> imagesEnableMap;
    private boolean submitEnable;

    public boolean isNameEnable() {
        return nameEnable;
    }

    public void setNameEnable(boolean nameEnable) {
        this.nameEnable = nameEnable;
    }

    public boolean isIdcardNumEnable() {
        return idcardNumEnable;
    }

    public void setIdcardNumEnable(boolean idcardNumEnable) {
        this.idcardNumEnable = idcardNumEnable;
    }

    public boolean isHaveImageEnable() {
        boolean bln = false;
        for (Map.Entry<RealNameImageItemModel.ITEM_TAG, Boolean> entry : imagesEnableMap.entrySet()) {
            if (entry.getValue()) {
                bln = true;
            }
        }
        return bln;
    }

    public boolean isImageEnable(RealNameImageItemModel.ITEM_TAG tag) {
        return imagesEnableMap.containsKey(tag) && imagesEnableMap.get(tag);
    }


    public HashMap<RealNameImageItemModel.ITEM_TAG, Boolean> getImagesEnableMap() {
        return imagesEnableMap;
    }

    public void setImagesEnableMap(HashMap<RealNameImageItemModel.ITEM_TAG, Boolean> imagesEnableMap) {
        this.imagesEnableMap = imagesEnableMap;
    }

    public boolean isSubmitEnable() {
        return submitEnable;
    }

    public void setSubmitEnable(boolean submitEnable) {
        this.submitEnable = submitEnable;
    }
}
